/*
 * Abstract Application with no members of its own; everything comes from Application.
 */
package base;

import android.app.Application;

public abstract class BaseApplication extends Application {
}

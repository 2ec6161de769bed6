/*
 * Forwards lifecycle events to AppOpenManager: ON_START calls its onResume, ON_STOP calls onStop
 * and ON_PAUSE calls onPause, while other events and the onAny pass call nothing.
 */
package media.audio.musicplayer.NewAds.admob;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  public final AppOpenManager appOpenManager;

  public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    this.appOpenManager = appOpenManager;
  }

  @Override
  public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // No handler is bound to ON_ANY, so the onAny pass ends here before any event is checked.
    if (onAny) {
      return;
    }
    // ON_START is routed to onResume, not to a method named onStart.
    if (event == Lifecycle.Event.ON_START) {
      // With a logger, a handler runs only if approveCall() returns true for its name; without one it always
      // runs.
      if (!hasLogger || logger.approveCall("onResume", 1)) {
        appOpenManager.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onStop", 1)) {
        appOpenManager.onStop();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        appOpenManager.onPause();
      }
      return;
    }
  }
}

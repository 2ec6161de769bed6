// Stand-in for Google Mobile Ads' MediaContent (the placeholder ads carry none).
package com.google.android.gms.ads;

public interface MediaContent {
}

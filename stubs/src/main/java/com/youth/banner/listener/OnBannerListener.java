/*
 * Stand-in for youth Banner 1.x's OnBannerListener (the method keeps the library's spelling).
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

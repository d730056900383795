/*
 * Callbacks that a configuration view invokes for colour, background, shadow and translation
 * changes.
 */
package com.folioreader.view;

public interface ConfigViewCallback {
    void changeMenuTextColor();
    void onConfigChange(double valueTranslate);
    void onBackgroundUpdate(int BACKGROUND);
    void onShadowAlpha(float alpha);
    void showShadow();
}

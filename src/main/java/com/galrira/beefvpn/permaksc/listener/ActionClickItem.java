/*
 * Callback whose runClick holds the action to run once actionItemClicked lets it go ahead.
 */
package com.galrira.beefvpn.permaksc.listener;

public interface ActionClickItem {
    void runClick();
}

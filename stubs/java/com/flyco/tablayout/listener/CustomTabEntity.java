// Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves: only the members the app calls.
package com.flyco.tablayout.listener;

/** One tab of a CommonTabLayout: its title and its two icons. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}

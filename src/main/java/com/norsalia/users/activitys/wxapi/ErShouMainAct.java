/*
 * Adds nothing to PlainActivity; all screen behavior comes from the base class.
 */
package com.norsalia.users.activitys.wxapi;

import com.norsalia.users.base.PlainActivity;

public class ErShouMainAct extends PlainActivity {
}

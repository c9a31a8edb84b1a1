/*
 * Adds nothing to PlainActivity; all screen behavior comes from the base class.
 */
package com.norsalia.users.activitys;

import com.norsalia.users.base.PlainActivity;

public class WShopAct extends PlainActivity {
}

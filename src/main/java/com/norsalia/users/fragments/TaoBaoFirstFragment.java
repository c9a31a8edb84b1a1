/*
 * An empty subclass that adds no members to PlainFragment.
 */
package com.norsalia.users.fragments;

import com.norsalia.users.base.PlainFragment;

public class TaoBaoFirstFragment extends PlainFragment {
}

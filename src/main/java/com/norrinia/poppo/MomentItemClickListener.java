/*
 * Opens a moment's content when its row is tapped. The matching MomentInfo goes into a new
 * PhotoTabMomentContentFragment, which replaces the child container and is pushed onto the back
 * stack.
 */
package com.norrinia.poppo;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

class MomentItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoTabMomentFragment fragment;

    MomentItemClickListener(PhotoTabMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        LogU.d("PhotoTabMomentFragment", "position: " + position);
        // The adapter index is the list position minus one, so position 1 maps to adapter item 0.
        MomentHelper.MomentInfo momentInfo = this.fragment.adapter.getItem(position - 1);
        PhotoTabMomentContentFragment contentFragment = new PhotoTabMomentContentFragment(momentInfo);
        FragmentTransaction fragmentTransaction = this.fragment.getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(2131493056, contentFragment, "PhotoTabMomentContentFragment");
        // Adding the transaction to the back stack is what lets MomentBackKeyListener's
        // popBackStack return to the list.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}

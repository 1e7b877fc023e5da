/*
 * Shows a static layout that is inflated once and reused across view recreations.
 */
package com.fenriza.npc.www.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenriza.npc.www.R;

public class MosaicValueFragment extends Fragment{
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_temp_value, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaches the cached view from its old parent, because a view that has a parent cannot be
        // added to a new container on the next onCreateView.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
        super.onDestroyView();
    }
}

package com.solmelix.view;

/**
 * SpaceItemDecoration 的另一个名字。
 */
public class SpacesItemDecoration extends SpaceItemDecoration {

    public SpacesItemDecoration(int hSpace, int vSpace) {
        super(hSpace, vSpace);
    }
}

package lib.base.adapter;

/**
 * com.solmelix.baseadapter.BasePagerAdapter 的另一个名字。
 */
public abstract class BasePagerAdapter extends com.solmelix.baseadapter.BasePagerAdapter {
}

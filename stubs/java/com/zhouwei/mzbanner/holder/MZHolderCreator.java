package com.zhouwei.mzbanner.holder;

/*
 * Stand-in for MZBannerView's MZHolderCreator (the library is served by no registry here): gives
 * a new holder for each banner page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}

/*
 * Presenter with no logic of its own: attachView only delegates to BasePresenter, and the fragment
 * handles all selection itself.
 */
package com.hikvision.park.bag.chooseberth;

import com.hikvision.park.common.base.BasePresenter;

public class ChooseBerthPresenter extends BasePresenter<ChooseBerthView>
        implements ChooseBerthPresenterContract {

    @Override
    protected void attachView(ChooseBerthView view) {
        super.attachView(view);
    }

}

package com.jalrolix.xemphim.core.mvp.base.contract;

/**
 * The view of a screen module; P is the module's presenter, handed in by BaseModel2.
 */
public interface BaseViewContract<P> {
    void setPresenter(P presenter);

    void showMessage(int messageId);
}

package com.jalrolix.xemphim.core.mvp.base.contract;

/**
 * Base of a module's model: keeps the presenter that created it.
 */
public class BaseModel<P> {
    private final P presenter;

    public BaseModel(P presenter) {
        this.presenter = presenter;
    }

    public P getPresenter() {
        return presenter;
    }
}

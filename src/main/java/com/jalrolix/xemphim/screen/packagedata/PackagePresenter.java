/*
 * Operations the package screen calls to load packages and to register or cancel one by its code.
 */
package com.jalrolix.xemphim.screen.packagedata;

import com.jalrolix.xemphim.base.Presenter;

public interface PackagePresenter extends Presenter {

    void getData();

    void unregisterPackage2(String pkCode);

    void registerPackage2(String pkCode);
}

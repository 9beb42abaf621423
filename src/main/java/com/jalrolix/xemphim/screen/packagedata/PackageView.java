/*
 * The screen the package presenter drives: it receives the sorted package list and is told when
 * there is no network.
 */
package com.jalrolix.xemphim.screen.packagedata;

import com.jalrolix.xemphim.base.MvpView;
import com.jalrolix.xemphim.network.dto.Package;

import java.util.List;

public interface PackageView extends MvpView<PackagePresenter> {
    void showPackages(List<Package> data);
    void showNetworkError();
}

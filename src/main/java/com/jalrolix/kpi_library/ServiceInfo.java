/*
 * Holds the msisdn id passed to KpiLog, sent inside the report.
 */
package com.jalrolix.kpi_library;

public class ServiceInfo {

    public ServiceInfo(String msisdnID) {
        this.msisdnID = msisdnID;
    }

    private String msisdnID ="";

    public String getMsisdnID() {
        return msisdnID;
    }

    public void setMsisdnID(String msisdnID) {
        this.msisdnID = msisdnID;
    }
}

/*
 * Holds the three strings a dialog needs: a title, a message and button action text. There is no
 * no-argument constructor, so every instance starts from the three values passed in, and the
 * setters can replace any of them later.
 */
package com.jalrolix.xemphim.network.dto;

public class InformationDialogModel {

    private String title;
    private String message;
    private String btnAction;

    public InformationDialogModel(String title, String message, String btnAction) {
        this.title = title;
        this.message = message;
        this.btnAction = btnAction;
    }

    public String getBtnAction() {
        return btnAction;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void setBtnAction(String btnAction) {
        this.btnAction = btnAction;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

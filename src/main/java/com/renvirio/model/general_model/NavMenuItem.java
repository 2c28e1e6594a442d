package com.renvirio.model.general_model;

/**
 * A drawer menu entry: its id, title and icon drawable.
 */
public class NavMenuItem {
    private final int id;
    private final String title;
    private final int icon;

    public NavMenuItem(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}

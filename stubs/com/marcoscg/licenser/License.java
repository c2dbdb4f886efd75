// Stand-in for com.marcoscg.licenser (Licenser), which is not served: the licences the app names.
package com.marcoscg.licenser;

public enum License {
    APACHE("Apache License 2.0"),
    MIT("MIT License");

    private final String title;

    License(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

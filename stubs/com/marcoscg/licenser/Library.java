// Stand-in for com.marcoscg.licenser (Licenser), which is not served: one credited library.
package com.marcoscg.licenser;

public class Library {

    final String name;
    final String url;
    final License license;

    public Library(String name, String url, License license) {
        this.name = name;
        this.url = url;
        this.license = license;
    }
}

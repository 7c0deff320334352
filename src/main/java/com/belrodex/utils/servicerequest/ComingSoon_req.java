/*
 * Captures five private strings (WeekName, Genre, Language, appLanguage and dataFrom) in
 * constructor argument order; nothing in the class reads or changes them afterward.
 */
package com.belrodex.utils.servicerequest;

public class ComingSoon_req {

    private String WeekName, Genre, Language, appLanguage, dataFrom;

    public ComingSoon_req(String WeekName, String Genre, String Language,
                          String appLanguage, String dataFrom) {

        this.WeekName = WeekName;
        this.Genre = Genre;
        this.Language = Language;
        this.appLanguage = appLanguage;
        this.dataFrom = dataFrom;
    }
}

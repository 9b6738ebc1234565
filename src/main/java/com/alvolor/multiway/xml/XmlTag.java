/*
 * Names of the XML elements read when parsing the locale list, from the Locales root down to each
 * locale's codes, country and names.
 */
package com.alvolor.multiway.xml;

public class XmlTag{

    // parse node name
    public static final String LOCALES = "Locales";
    public static final String LOCALE_CODE = "LocaleCode";
    public static final String LANG_CODE = "LanguageCode";
    public static final String COUNTRY = "Country";
    public static final String SHORT_NAME = "ShortName";
    public static final String DISPLAY_NAME = "DisplayName";
}

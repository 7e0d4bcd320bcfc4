/*
 * Builds the app's service addresses when they are asked for, joining single-character pieces from
 * StringFragments with this class's own letter fields instead of reading each address from one
 * literal. Each build method creates a fresh StringFragments, concatenates its fields into baseUrl
 * or playStoreUrl, and the public getters then add a page query to that field. baseUrl starts as
 * an empty string and only holds an address after buildBaseUrl has run, so every getter that needs
 * it calls buildBaseUrl first. The server address follows a different path: loadServerUrl copies
 * it from the shared DataBase instance into serverUrl.
 */
package com.torrolia.Cobbraplayyer;

//Class that builds url
public class AppConfig {

    //region Letters
    public String tLetter;

    /**
     * Fills the uppercase letter fields that buildBaseUrl mixes with StringFragments pieces.
     * Fields with inline initialisers, such as dot and siteName, are already set when this body
     * runs, because Java runs field initialisers before the constructor body wherever they are
     * declared.
     */
    public AppConfig()
    {
        tLetter = "t";
        hLetter = "h";
        pLetter = "p";
        hLetter2 = "h";
        tLetter2 = "t";
        upperAChar = "A";
        upperPChar = "P";
        upperKChar = "K";
        upperVChar = "V";
        upperTChar = "T";
        upperIChar = "I";
    }

    public String hLetter;
    public String pLetter;
    public String hLetter2;
    public String tLetter2;
    public String upperAChar;
    public String upperPChar;
    public String upperKChar;
    public String upperVChar;
    public String upperTChar;
    public String upperIChar;
    public String dot = ".";
    public String appName = "cobra_iptv";
    public String siteName = "dragon";
    /**
     * Holds "" until buildBaseUrl runs, and each later buildBaseUrl call overwrites it completely.
     */
    public String baseUrl = "";
    //endregion

    //region Urls
    public String playStoreUrl = "https://www.play.google.com/?id=com.teeviiiptv";
    /**
     * Replaced by the DataBase value on every getServerUrl call, so this literal only survives
     * until the first such call.
     */
    public String serverUrl = "https://www.server.example:8000";
    public String connectivityUrl = "http://www.google.com";
    public String apkUrl = "http://downloads.example/app/app_1.1.apk";

    //endregion

    public int retryLimit = 10;

    /**
     * Rebuilds baseUrl from scratch on every call, so the result never depends on an earlier call
     * or on anything previously written into the field.
     */
    public String getBaseUrl()
    {
        new StringFragments();
        buildBaseUrl();
        return baseUrl;
    }

    /**
     * Rebuilds the base address and adds the about-page query, with the long parameter left empty.
     */
    public String buildAboutUrl() {
        StringFragments stringFragments = new StringFragments();
        stringFragments.lowerKeyEvents();
        stringFragments.upperKeyEvents();

        buildBaseUrl();
        return baseUrl + "/" + "pages.php?page=about&long=";
    }

    /**
     * Same pattern as the about address: rebuild the base, then add the contact-page query.
     */
    public String buildContactUrl() {
        StringFragments stringFragments = new StringFragments();
        stringFragments.lowerAlphabet();

        buildBaseUrl();
        return baseUrl + "/" + "pages.php?page=contact";
    }

    /**
     * Calls buildPlayStoreUrl, which overwrites playStoreUrl, so the literal in the field's
     * declaration never reaches this result. The version query is added after the siteName segment
     * that buildPlayStoreUrl ends with.
     */
    public String buildPlayStoreVersionUrl() {
        buildPlayStoreUrl();
        return playStoreUrl + "/?v=254&vn=2.8";
    }

    /**
     * Rebuilds the base address and adds the help-page query, like the other page builders.
     */
    public String buildHelpUrl() {
        buildBaseUrl();
        return baseUrl + "/" + "pages.php?page=help";
    }

    /**
     * Sets baseUrl as a side effect instead of returning it. Every piece comes from a fresh
     * StringFragments except dot and the uppercase letters, which come from this instance, so
     * changing either the fragment values or the constructor's assignments changes the resulting
     * address.
     */
    public void buildBaseUrl()
    {
        StringFragments stringFragments = new StringFragments();
//region Building base url
        baseUrl = stringFragments.lowerLetterH + stringFragments.lowerLetterT + stringFragments.lowerLetterT
                + stringFragments.lowerLetterP + stringFragments.colon + stringFragments.slash
                + stringFragments.slash + stringFragments.lowerLetterW
                + stringFragments.lowerLetterW + stringFragments.lowerLetterW
                + dot + stringFragments.lowerLetterR + stringFragments.lowerLetterE
                + stringFragments.lowerLetterN + stringFragments.lowerLetterB
                + stringFragments.lowerLetterO + stringFragments.lowerLetterW
                + dot + stringFragments.lowerLetterT + stringFragments.lowerLetterV + stringFragments.slash
                + stringFragments.lowerLetterD + stringFragments.lowerLetterR
                + stringFragments.lowerLetterE + stringFragments.lowerLetterA
                + stringFragments.lowerLetterM + stringFragments.slash
                + upperVChar + stringFragments.digit6 + upperAChar + upperPChar + upperKChar
                + stringFragments.slash + upperTChar + stringFragments.lowerLetterA + stringFragments.lowerLetterN
                + stringFragments.lowerLetterE + stringFragments.lowerLetterE + stringFragments.lowerLetterN
                + upperPChar + stringFragments.lowerLetterL + stringFragments.lowerLetterU + stringFragments.lowerLetterS
                + dot + stringFragments.lowerLetterP + stringFragments.lowerLetterH + stringFragments.lowerLetterP;
//endregion
    }

    /**
     * Sets playStoreUrl from fresh fragments, ending with this instance's siteName, so changing
     * siteName changes only the last path segment.
     */
    public void buildPlayStoreUrl()
    {
        StringFragments stringFragments = new StringFragments();

        //region Building play store url
        playStoreUrl = stringFragments.lowerLetterH + stringFragments.lowerLetterT
                + stringFragments.lowerLetterT + stringFragments.lowerLetterP + stringFragments.colon
                + "/" + stringFragments.slash + stringFragments.lowerLetterI + stringFragments.lowerLetterN
                + stringFragments.lowerLetterT + stringFragments.lowerLetterR + stringFragments.lowerLetterO
                + "." + stringFragments.lowerLetterP + stringFragments.lowerLetterS
                + stringFragments.slash + stringFragments.lowerLetterA + stringFragments.lowerLetterP
                + stringFragments.lowerLetterK + stringFragments.slash + siteName;
//endregion
    }

    /**
     * Always returns 1; nothing here reads the value from the installed package.
     */
    public int getVersionCode()
    {
        return 1;
    }

    /**
     * Reloads from DataBase before returning, so a server address stored after this object was
     * created is still picked up.
     */
    public String getServerUrl() {
        loadServerUrl();
        return serverUrl;
    }

    /**
     * Returns a String made of seven digit fragments, not a number, so leading zeros are kept and
     * overflow cannot occur.
     */
    public String getNumericId() {
        StringFragments stringFragments = new StringFragments();
        return stringFragments.digit1 + stringFragments.digit4 + stringFragments.digit6 + stringFragments.digit5 + stringFragments.digit9 + stringFragments.digit8 + stringFragments.digit7;
    }

    public void loadServerUrl()
    {
        // Reads whatever the shared DataBase instance holds at the moment of the call; nothing
        // here keeps the value in step with later changes.
        serverUrl = DataBase.getDataBase().serverUrl;
    }
}

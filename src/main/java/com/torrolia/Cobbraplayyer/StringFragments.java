/*
 * Holds single-character strings (lowercase letters, digits, a colon, a slash and one uppercase
 * letter) that AppConfig concatenates into addresses and an id. It also holds two sets of 26 long
 * text fields named after letters. Every field is a public, mutable instance String set inline, so
 * each new instance starts with the same values and a change made through one instance never
 * reaches another. AppConfig relies on this by creating a fresh instance for every build. The
 * three methods only join fields in alphabetical order and keep no state of their own.
 */
package com.torrolia.Cobbraplayyer;

//Class that contains string parts
public class StringFragments {

    /**
     * Starts the lowercase key-event group. Each value has the text layout of a key event
     * description, and every value from B onwards begins with its own letter before "action=".
     * This A value is the only one that starts directly with "action=".
     */
    public String keyEventLowerA = "action=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    /**
     * Differs from most of the group in its trailing source value, 0x102; C and E also carry their
     * own values, 0x103 and 0x104, while the rest end in 0x101.
     */
    public String keyEventLowerB = "baction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x102";
    public String keyEventLowerC = "caction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x103";
    public String keyEventLowerD = "daction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    /**
     * E carries source 0x104; apart from its leading letter it matches B and C in every other
     * field.
     */
    public String keyEventLowerE = "eaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x104";
    public String keyEventLowerF = "faction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerG = "gaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerH = "haction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerI = "iaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerJ = "jaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerK = "kaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerL = "laction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerM = "maction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerN = "naction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerO = "oaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerP = "paction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerQ = "qaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerR = "raction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerS = "saction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerT = "taction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerU = "uaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerV = "vaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerW = "waction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerX = "xaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventLowerY = "yaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    /**
     * Ends the lowercase group. The joined result of lowerKeyEvents ends with this value, because
     * the methods join fields strictly from A to Z.
     */
    public String keyEventLowerZ = "zaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    
    /**
     * Starts the uppercase group, which repeats the lowercase group value for value, including the
     * lowercase leading letters and the source values. So each keyEventUpper field equals the
     * keyEventLower field for the same letter.
     */
    public String keyEventUpperA = "action=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperB = "baction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x102";
    public String keyEventUpperC = "caction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x103";
    public String keyEventUpperD = "daction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperE = "eaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x104";
    public String keyEventUpperF = "faction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperG = "gaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperH = "haction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperI = "iaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperJ = "jaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperK = "kaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperL = "laction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperM = "maction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperN = "naction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperO = "oaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperP = "paction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperQ = "qaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperR = "raction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperS = "saction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperT = "taction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperU = "uaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperV = "vaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperW = "waction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperX = "xaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    public String keyEventUpperY = "yaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";
    /**
     * Ends the uppercase group; its value matches keyEventLowerZ exactly.
     */
    public String keyEventUpperZ = "zaction=ACTION_UP, keyCode=KEYCODE_BACK, scanCode=0, metaState=0, flags=0x68, repeatCount=0, eventTime=700435, downTime=700430, deviceId=-1, source=0x101";

    /**
     * The colon and the two slashes joined after it form the scheme separator in the addresses
     * AppConfig builds.
     */
    public String colon = ":";
    /**
     * Each lowercase field holds exactly the letter in its name. AppConfig picks them by name, so
     * editing a value here changes every address built from that field.
     */
    public String lowerLetterA = "a";
    public String lowerLetterB = "b";
    public String lowerLetterC = "c";
    public String lowerLetterD = "d";
    public String lowerLetterE = "e";
    public String lowerLetterF = "f";
    public String lowerLetterG = "g";
    public String lowerLetterH = "h";
    public String lowerLetterI = "i";
    public String lowerLetterJ = "j";
    public String lowerLetterK = "k";
    public String lowerLetterL = "l";
    public String lowerLetterM = "m";
    public String lowerLetterN = "n";
    public String lowerLetterO = "o";
    public String lowerLetterP = "p";
    public String lowerLetterQ = "q";
    public String lowerLetterR = "r";
    public String lowerLetterS = "s";
    public String lowerLetterT = "t";
    public String lowerLetterU = "u";
    public String lowerLetterV = "v";
    public String lowerLetterW = "w";
    public String lowerLetterX = "x";
    public String lowerLetterY = "y";
    public String lowerLetterZ = "z";

    /**
     * Used both as the scheme separator's slashes and as the path separator inside the addresses
     * AppConfig builds.
     */
    public String slash = "/";

    /**
     * Each digit field holds the digit in its name. getNumericId in AppConfig joins seven of them,
     * and buildBaseUrl uses one inside a path segment.
     */
    public String digit0 = "0";
    public String digit1 = "1";
    public String digit2 = "2";
    public String digit3 = "3";
    public String digit4 = "4";
    public String digit5 = "5";
    public String digit6 = "6";
    public String digit7 = "7";
    public String digit8 = "8";
    public String digit9 = "9";

    /**
     * The only uppercase letter field in this class; the uppercase letters in buildBaseUrl come
     * from AppConfig's own fields instead.
     */
    public String upperLetterA = "A";

    /**
     * Joins the 26 lowercase fields from a to z. With the inline values, the result is the
     * 26-character alphabet in order, and its length stays 26 only while every field remains one
     * character long.
     */
    public String lowerAlphabet()
    {
        return lowerLetterA+ lowerLetterB + lowerLetterC + lowerLetterD
                + lowerLetterE + lowerLetterF + lowerLetterG + lowerLetterH
                + lowerLetterI + lowerLetterJ + lowerLetterK + lowerLetterL
                + lowerLetterM + lowerLetterN + lowerLetterO + lowerLetterP
                + lowerLetterQ + lowerLetterR + lowerLetterS + lowerLetterT
                + lowerLetterU + lowerLetterV + lowerLetterW + lowerLetterX
                + lowerLetterY + lowerLetterZ;
    }

    /**
     * Joins the 26 lowercase key-event strings with no separator, so the result's length is the
     * sum of their lengths. Apart from the first, each part can only be told apart by the letter
     * its value begins with.
     */
    public String lowerKeyEvents()
    {
        return keyEventLowerA + keyEventLowerB + keyEventLowerC + keyEventLowerD
                + keyEventLowerE + keyEventLowerF + keyEventLowerG + keyEventLowerH
                + keyEventLowerI + keyEventLowerJ + keyEventLowerK + keyEventLowerL
                + keyEventLowerM + keyEventLowerN + keyEventLowerO + keyEventLowerP
                + keyEventLowerQ + keyEventLowerR + keyEventLowerS + keyEventLowerT
                + keyEventLowerU + keyEventLowerV + keyEventLowerW + keyEventLowerX
                + keyEventLowerY + keyEventLowerZ;
    }

    /**
     * Joins the uppercase key-event strings the same way. Since their values match the lowercase
     * ones, the result equals what lowerKeyEvents returns as long as both groups keep their inline
     * values.
     */
    public String upperKeyEvents()
    {
        return keyEventUpperA + keyEventUpperB + keyEventUpperC + keyEventUpperD
                + keyEventUpperE + keyEventUpperF + keyEventUpperG + keyEventUpperH
                + keyEventUpperI + keyEventUpperJ + keyEventUpperK + keyEventUpperL
                + keyEventUpperM + keyEventUpperN + keyEventUpperO + keyEventUpperP
                + keyEventUpperQ + keyEventUpperR + keyEventUpperS + keyEventUpperT
                + keyEventUpperU + keyEventUpperV + keyEventUpperW + keyEventUpperX
                + keyEventUpperY + keyEventUpperZ;
    }
}

package app.language;

public class LanguageItem {

    public String code;
    public int flagRes;
    public String name;

    /**
     * Argument order is name, then code, then flag resource.
     */
    public LanguageItem(String str, String str2, int i) {
        this.name = str;
        this.code = str2;
        this.flagRes = i;
    }
}

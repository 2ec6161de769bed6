package app.language;

public class LanguageItem {

    public String code;
    public int flagRes;
    public String name;

    /**
     * Argument order is code, then name, then flag resource.
     */
    public LanguageItem(String str, String str2, int i) {
        this.code = str;
        this.name = str2;
        this.flagRes = i;
    }
}

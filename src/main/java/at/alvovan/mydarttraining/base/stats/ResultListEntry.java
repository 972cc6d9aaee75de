/*
 * Plain display row whose values are all Strings, so numbers are formatted before they are stored.
 * The three best flags are independent booleans: nothing here keeps only one of them true, and all
 * three start false, as header does.
 */
package at.alvovan.mydarttraining.base.stats;

/**
 * One row of a result list: a key and up to three values, one per compared column. A header row
 * only shows its key; the ...Best flags mark the column with the best value.
 */
public class ResultListEntry {

    private String key;
    /**
     * The first column has no number suffix, yet its flag is named value1Best.
     */
    private String value;
    private String value2;
    private String value3;
    private boolean header;
    private boolean value1Best;
    private boolean value2Best;
    private boolean value3Best;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    /**
     * Only value2 has this int overload; 42 is stored as the String "42", so getValue2 returns a
     * String whichever setter was used.
     */
    public void setValue2(int value2) {
        this.value2 = Integer.toString(value2);
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isValue1Best() {
        return value1Best;
    }

    public void setValue1Best(boolean value1Best) {
        this.value1Best = value1Best;
    }

    public boolean isValue2Best() {
        return value2Best;
    }

    public void setValue2Best(boolean value2Best) {
        this.value2Best = value2Best;
    }

    public boolean isValue3Best() {
        return value3Best;
    }

    public void setValue3Best(boolean value3Best) {
        this.value3Best = value3Best;
    }
}

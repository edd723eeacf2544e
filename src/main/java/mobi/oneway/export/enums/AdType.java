/*
 * Ad kinds; value() returns the constant's name, so feed gives "feed".
 */
package mobi.oneway.export.enums;

/**
 * ad types
 */
public enum AdType {
    feed;

    public String value() {
        return name();
    }
}

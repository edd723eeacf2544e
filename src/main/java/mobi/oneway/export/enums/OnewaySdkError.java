/*
 * Error kinds given to listeners; the bridge parses the page's error names into these constants.
 */
package mobi.oneway.export.enums;

/**
 * sdk errors
 */
public enum OnewaySdkError {
    INITIALIZE_FAILED, LOAD_ERROR, CAMPAIGN_NO_FILL
}

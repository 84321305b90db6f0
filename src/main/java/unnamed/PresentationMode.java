package unnamed;

/**
 * Lists the two ways content can be presented: as a dialog or as a sheet.
 */
public enum PresentationMode {
    DIALOG,
    SHEET
}

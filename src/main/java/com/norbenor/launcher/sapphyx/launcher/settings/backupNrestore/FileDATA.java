/*
 * A mutable holder filled through setters, with every field null until it is set. The three fields
 * take the three columns of a FileList row, and FilesAdapter reads them back when it binds a row.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.backupNrestore;

/**
 * One row of the data folder list: file name, detail line and the path of its preview image.
 */
public class FileDATA {

    private String fileName;
    private String detail;
    private String fileImage;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * FilesAdapter passes this path to BitmapFactory.decodeFile, so anything that does not decode
     * as an image shows the fallback icon.
     */
    public String getFileImage() {
        return fileImage;
    }

    public void setFileImage(String fileImage) {
        this.fileImage = fileImage;
    }
}

/*
 * Mutable holder for one id and label string pair, both null until set; GetDownloadLinks keeps a
 * list of these under a title.
 */
package com.ralteza.alldownloader.URLData.Pojo.LinksPojo;

public class GlobalLinks {

    private String id_380;
    private String label_380;

    public String getId_380() {
        return id_380;
    }

    public void setId_380(String id_380) {
        this.id_380 = id_380;
    }

    public String getLabel_380() {
        return label_380;
    }

    public void setLabel_380(String label_380) {
        this.label_380 = label_380;
    }
}

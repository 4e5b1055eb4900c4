/*
 * Data for one list row: visibility, id, texts, image URLs, link, type string and statistics; it
 * is Serializable for Java serialization.
 */
package com.cyladex.dranefen.templatelist;

import com.cyladex.dranefen.data.other.DetailStatistic;

import java.io.Serializable;

public interface TemplateItem extends Serializable {
    /**
     * Rows returning false are never added to the list, whether they come from the cache or the
     * server.
     */
    boolean isShow();

    int getTemplateItemId();

    String getTemplateTitle();
    String getTemplateTitle2();
    String getTemplateContent();
    String getTemplatePoster();
    String getTemplateThumbnail();
    String getTemplateLink();
    String getTemplateStringType();

    DetailStatistic getDetailStatistic();
    void setDetailStatistic(DetailStatistic detailStatistic);
}

/*
 * Describes one item by title, picture string and a nested UrlInfoEntity holding id, type and url
 * strings, all private and exposed through getters only.
 */
package com.torrera.yuanshenmap.zennorio.entity;

public class StrategyItemEntity {

  private String title;
  private UrlInfoEntity urlInfo;
  private String pic;

  public String getTitle() {
    return title;
  }

  public UrlInfoEntity getUrlInfo() {
    return urlInfo;
  }

  public String getPic() {
    return pic;
  }

  public static class UrlInfoEntity {

    private String id;
    private String type;
    private String url;

    public String getId() {
      return id;
    }

    public String getType() {
      return type;
    }

    public String getUrl() {
      return url;
    }
  }
}

package classes;

/**
 * One app of the other-apps list: its id, name, icon URL and the link that a tap opens.
 */
public class App {
    private int id;
    private String name;
    private String image;
    private String url;

    public void setId(int id){ this.id = id; }
    public String getName(){ return name; }
    public void setName(String name){ this.name = name; }
    public String getImage(){ return image; }
    public void setImage(String image){ this.image = image; }
    public String getUrl(){ return url; }
    public void setUrl(String url){ this.url = url; }
}

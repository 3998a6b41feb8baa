package movi.componentes.gallery;

// A photo of FotosCarousel: its position among the caller's photos, URL and caption
public class FotoCarouselItem {
    public int Position;
    public String Url;
    public String Caption;
}

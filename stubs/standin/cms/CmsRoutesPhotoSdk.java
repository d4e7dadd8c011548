package standin.cms;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static standin.cms.CmsData.map;

/**
 * Stand-in for the photo SDK's own server (com.galmelix.hzx.pesdk; the art-filter service and the
 * content server are not rebuilt), served beside the CMS stand-in: the SDK's caller gives its
 * base URL to PESdk.init. It answers the SDK's paths (ig-rs/..., also under ig-zuul/) with
 * {data, resHeader{code, message}} in the shapes of the SDK's responses, from the seed below:
 * art filters, template background groups and their items, posters for 1 to 8 photos with their
 * slots (fractions of the poster) and free-collage backgrounds. It draws the pictures it lists
 * itself (pe-pic/...; "size" sets the width). The art-filter upload (multipart: "image", filter id
 * in "label") answers the uploaded picture turned by the filter's colour transform, as a Base64
 * PNG in data.path.
 */
final class CmsRoutesPhotoSdk {
    /** Art filters, ids from 1: invert, grey, red and blue swapped. */
    private static final String[] FILTERS = {"反相", "黑白", "冷暖互换"};
    /** Template background groups: name, then the colours (RGB hex) of its items. */
    private static final String[][] GROUPS = {{"纯色", "e05a47", "4a90d9", "f2c94c"}, {"柔和", "a3d9a5", "d9a3c8"}};
    /** Free-collage backgrounds (RGB hex). */
    private static final String[] FREE = {"2d9c8f", "8e44ad", "f39c12", "34495e"};
    /** One poster per frame colour for each number of photos. */
    private static final String[] POSTER_FRAMES = {"c0392b", "27ae60"};

    private static final Pattern PICTURE = Pattern.compile("pe-pic/(solid|poster-([1-8])|filter)-([0-9a-f]{6}|[1-3])\\.png");

    private CmsRoutesPhotoSdk() {
    }

    static void register(CmsServer s) {
        s.raw("ig-rs", exchange -> answer(exchange, content(s, exchange, exchange.getRequestURI().getPath().substring(1))));
        s.raw("ig-zuul", exchange -> answer(exchange, content(s, exchange, exchange.getRequestURI().getPath().substring("/ig-zuul/".length()))));
        s.raw("pe-pic", exchange -> {
            String size = CmsServer.parseQuery(exchange.getRequestURI().getRawQuery()).get("size");
            BufferedImage picture = picture(exchange.getRequestURI().getPath().substring(1), number(size));
            if (picture == null) {
                CmsServer.send(exchange, 404, "text/plain", new byte[0]);
            } else {
                CmsServer.send(exchange, 200, "image/png", png(picture));
            }
        });
    }

    /** The data of the content path, or null for an unknown path. */
    private static Object content(CmsServer s, HttpExchange exchange, String path) throws IOException {
        Map<String, String> q = CmsServer.parseQuery(exchange.getRequestURI().getRawQuery());
        String pictures = s.baseUrl() + "pe-pic/";
        List<Map<String, Object>> list = new ArrayList<>();
        switch (path) {
            case "ig-rs/artfilter/artFilterIcon":
                for (int i = 0; i < FILTERS.length; i++) {
                    list.add(map("id", String.valueOf(i + 1), "iconName", FILTERS[i], "orderNo", String.valueOf(i + 1),
                            "path", pictures + "filter-" + (i + 1) + ".png"));
                }
                return map("contentList", list);
            case "ig-rs/artfilter/uploadImage":
                Map<String, byte[]> parts = parts(exchange);
                int filterId = parts.containsKey("label") ? number(new String(parts.get("label"), StandardCharsets.UTF_8)) : 0;
                BufferedImage image = parts.containsKey("image") ? ImageIO.read(new ByteArrayInputStream(parts.get("image"))) : null;
                if (filterId < 1 || filterId > FILTERS.length || image == null) {
                    return null;
                }
                for (int y = 0; y < image.getHeight(); y++) {
                    for (int x = 0; x < image.getWidth(); x++) {
                        image.setRGB(x, y, 0xff000000 | filter(filterId, image.getRGB(x, y)));
                    }
                }
                return map("path", Base64.getEncoder().encodeToString(png(image)));
            case "ig-rs/artfilter/getBGCatagory":
                for (int g = 0; g < GROUPS.length; g++) {
                    list.add(map("id", String.valueOf(g + 1), "tagName", GROUPS[g][0], "orderNo", String.valueOf(g + 1),
                            "bgPath", pictures + "solid-" + GROUPS[g][1] + ".png?size=96"));
                }
                return map("catagoryList", list);
            case "ig-rs/artfilter/getBGContent":
                int group = number(q.get("catagoryId"));
                for (int i = 1; group >= 1 && group <= GROUPS.length && i < GROUPS[group - 1].length; i++) {
                    list.add(background(pictures, group + "-" + i, GROUPS[group - 1][i]));
                }
                return map("contentList", list);
            case "ig-rs/jigsawback/jigsawbgContent":
                for (String color : FREE) {
                    list.add(background(pictures, "free-" + color, color));
                }
                return map("contentList", page(list, q));
            case "ig-rs/artposter/artPosterContent":
                int photos = number(q.get("type"));
                for (int k = 0; photos >= 1 && photos <= 8 && k < POSTER_FRAMES.length; k++) {
                    list.add(poster(pictures, photos, k));
                }
                return map("contentList", page(list, q));
            default:
                return null;
        }
    }

    private static Map<String, Object> background(String pictures, String id, String color) {
        String path = pictures + "solid-" + color + ".png";
        return map("id", id, "tagName", "#" + color, "orderNo", id, "path", path, "sizingPath", path + "?size=480",
                "thumbnailPath", path + "?size=96");
    }

    private static Map<String, Object> poster(String pictures, int photos, int k) {
        String id = photos + "-" + (k + 1);
        String path = pictures + "poster-" + photos + "-" + POSTER_FRAMES[k] + ".png";
        List<Map<String, Object>> points = new ArrayList<>();
        float[][] slots = slots(photos);
        for (int i = 0; i < photos; i++) {
            points.add(map("id", id + "-" + (i + 1), "posterId", id, "x", String.valueOf(slots[i][0]),
                    "y", String.valueOf(slots[i][1]), "w", String.valueOf(slots[i][2]), "h", String.valueOf(slots[i][3])));
        }
        return map("id", id, "tagName", "海报" + id, "type", String.valueOf(photos), "orderNo", String.valueOf(k + 1),
                "path", path, "sizingPath", path + "?size=600", "thumbnailPath", path + "?size=96",
                "width", 600, "height", 800, "pointList", points);
    }

    /** The slots of a poster for n photos, {x, y, w, h} as fractions: a grid inside a 10 % frame. */
    private static float[][] slots(int n) {
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rows = (n + cols - 1) / cols;
        float[][] slots = new float[n][];
        for (int i = 0; i < n; i++) {
            float w = 0.8f / cols;
            float h = 0.8f / rows;
            slots[i] = new float[]{0.1f + i % cols * w + 0.02f, 0.1f + i / cols * h + 0.02f, w - 0.04f, h - 0.04f};
        }
        return slots;
    }

    /** The colour of filter id applied to rgb. */
    private static int filter(int id, int rgb) {
        int r = rgb >> 16 & 0xff;
        int g = rgb >> 8 & 0xff;
        int b = rgb & 0xff;
        if (id == 1) {
            return (255 - r) << 16 | (255 - g) << 8 | 255 - b;
        }
        if (id == 2) {
            int y = (r * 299 + g * 587 + b * 114) / 1000;
            return y << 16 | y << 8 | y;
        }
        return b << 16 | g << 8 | r;
    }

    /**
     * solid-RRGGBB: one colour (square); poster-N-RRGGBB: the frame of the poster for N photos,
     * clear where its slots are (3:4); filter-ID: the icon, four stripes turned by the filter.
     * Null for any other name.
     */
    private static BufferedImage picture(String name, int size) {
        Matcher m = PICTURE.matcher(name);
        if (!m.matches()) {
            return null;
        }
        boolean poster = m.group(2) != null;
        int w = size > 0 ? Math.min(size, 1080) : m.group(1).equals("filter") ? 96 : 720;
        int h = poster ? w * 4 / 3 : w;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int[] stripes = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00};
        float[][] slots = poster ? slots(Integer.parseInt(m.group(2))) : new float[0][];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int color = m.group(1).equals("filter") ? filter(m.group(3).charAt(0) - '0', stripes[x * 4 / w])
                        : Integer.parseInt(m.group(3), 16);
                for (float[] slot : slots) {
                    if (x >= slot[0] * w && x < (slot[0] + slot[2]) * w && y >= slot[1] * h && y < (slot[1] + slot[3]) * h) {
                        color = -1;
                    }
                }
                image.setRGB(x, y, color == -1 ? 0 : 0xff000000 | color);
            }
        }
        return image;
    }

    /** The parts of a multipart/form-data body by name (as the SDK's MultipartBody writes them). */
    private static Map<String, byte[]> parts(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head && part.endsWith("\r\n")) {
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    /** The page that pageNum and pageSize (10 when not given) ask for, as a bare list. */
    private static Object page(List<Map<String, Object>> all, Map<String, String> q) {
        int size = number(q.get("pageSize")) > 0 ? number(q.get("pageSize")) : 10;
        return CmsServer.page(all, number(q.get("pageNum")), size).get("list");
    }

    /** The whole number the text gives, else 0. */
    private static int number(String text) {
        try {
            return Integer.parseInt(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void answer(HttpExchange exchange, Object data) throws IOException {
        Map<String, Object> header = data == null ? map("code", "400", "message", "请求无效") : map("code", "200", "message", "success");
        byte[] json = new ObjectMapper().writeValueAsBytes(map("data", data, "resHeader", header));
        CmsServer.send(exchange, 200, "application/json; charset=utf-8", json);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

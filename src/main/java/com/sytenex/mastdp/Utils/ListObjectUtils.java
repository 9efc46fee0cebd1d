/*
 * Turns parsed feed data into flat row lists for list screens, using SectionListObject rows for
 * section screens and HomeListObject rows for home screens. Scraper feeds (sections of items) and
 * RtveJson feeds (one page of items) each have their own converters. A row whose getSection() is
 * non-null is a header, and the content rows after it belong to that header. The tablet methods
 * regroup such a flat list into header-to-items maps, and the MisNoticias methods fetch each
 * category feed through Calls, convert it, strip its own headers, cap it and prepend one header
 * per category.
 */
package com.sytenex.mastdp.Utils;

import android.os.Build;
import android.text.Html;

import com.sytenex.mastdp.Network.Calls;
import com.sytenex.mastdp.ParseObjects.App.Apartados;
import com.sytenex.mastdp.ParseObjects.App.Categorias;
import com.sytenex.mastdp.ParseObjects.App.SeccionDestacada;
import com.sytenex.mastdp.ParseObjects.RtveJson.RtveJson;
import com.sytenex.mastdp.ParseObjects.Scraper.Item;
import com.sytenex.mastdp.ParseObjects.Scraper.Scraper;
import com.sytenex.mastdp.ParseObjects.Scraper.Section;
import com.sytenex.mastdp.Storage.Constants;
import com.sytenex.mastdp.Wrapper.ApartadosWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

/**
 * All methods are static and keep no state between calls; the converters build a new list or map
 * on each call.
 */
public class ListObjectUtils {

    /**
     * Splits a millisecond count into whole hours, minutes and seconds, removing each unit after
     * converting it, then prints them zero-padded. Example: 3725000 ms is 1 h, leaving 125000 ms,
     * which is 2 min, leaving 5000 ms, so the result is "01:02:05". Milliseconds under a second
     * are dropped, and hours are not capped, so 100 hours prints as "100:00:00".
     */
    public static String getDurationString(long duration) {
        long milliseconds = duration;
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        // Removing the whole hours first keeps minutes within 0–59; without this, 3725000 ms would
        // give 62 minutes.
        milliseconds -= TimeUnit.HOURS.toMillis(hours);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        milliseconds -= TimeUnit.MINUTES.toMillis(minutes);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
        // The default locale is passed to format, so the digits follow the device locale.
        return String.format(Locale.getDefault(),
                "%1$02d:%2$02d:%3$02d", hours, minutes, seconds);
    }

    /**
     * Finds the first apartado whose title equals the given text ignoring case, so "deportes"
     * matches "Deportes". Returns null when the text is null or empty, when the wrapper or its
     * list is null, or when nothing matches.
     */
    public static Apartados getApartadoFromString(String apartado, ApartadosWrapper wrapper) {
        if (apartado == null || apartado.isEmpty() || wrapper == null || wrapper.getApartadosList() == null) {
            return null;
        }

        for (Apartados apartados : wrapper.getApartadosList()) {
            // Entries without a title are skipped, so they can never match.
            if (apartados.getTitulo() == null || apartados.getTitulo().isEmpty()) {
                continue;
            }

            if (apartados.getTitulo().equalsIgnoreCase(apartado)) {
                return apartados;
            }
        }

        return null;
    }

    /**
     * Builds one content row per scraper item, with no header rows, and returns an empty list for
     * null input. The Item is kept as the row's scraper item so later code can reach its full
     * data; section, section title, JSON item, date and duration stay null.
     */
    public static List<SectionListObject> convertScraperItemsToSectionListObject(List<Item> items) {
        List<SectionListObject> mListObjects = new ArrayList<>();

        if (items != null) {

            for (Item item : items) {
                String image = null;
                // The image is a marker string chosen by content type (noticia, video or programa,
                // compared ignoring case), set only when the item has an id; any other type, audio
                // included, leaves it null.
                if (item.getContentType() != null && !item.getContentType().isEmpty()) {
                    if (item.getContentType().equalsIgnoreCase("noticia")) {
                        if (item.getId() != null) {
                            image = "image_noticia";
                        }
                    } else if (item.getContentType().equalsIgnoreCase("video")) {
                        if (item.getId() != null) {
                            image = "image_video";
                        }
                    } else if (item.getContentType().equalsIgnoreCase("programa")) {
                        if (item.getId() != null) {
                            image = "image_programa";
                        }
                    }
                }

                mListObjects.add(
                        new SectionListObject(
                                item.getId(),
                                item.getTitle(),
                                item.getAnteTitle(),
                                null,
                                image,
                                null,
                                item,
                                null,
                                null,
                                null));
            }

        }

        return mListObjects;
    }

    /**
     * Flattens a scraper into home rows: each non-null section gives one header row carrying its
     * title and the Section, followed by one row per non-null item. catalogType is only checked
     * for being non-empty; a null scraper or an empty catalogType yields an empty list.
     */
    public static List<HomeListObject> convertScraperToListObjectsHome(Scraper scraper, String catalogType) {
        List<HomeListObject> mListObjects = new ArrayList<>();

        if (scraper != null && catalogType != null && !catalogType.isEmpty()) {
            for (Section section : scraper.getSections()) {
                // A null section is skipped, but a section with a null title still gets a header
                // row here, unlike in the section converter.
                if (section == null) {
                    continue;
                }

                // SEPARADOR DE SECCION
                mListObjects.add(
                        new HomeListObject(
                                null,
                                null,
                                null,
                                section.getTitle(),
                                null,
                                section,
                                null,
                                null
                        )
                );

                // ITEMS DE LA SECCION
                if (section.getItems() != null) {
                    for (Item item : section.getItems()) {
                        if (item == null) {
                            continue;
                        }

                        // These writes change the scraper's own Item objects, so after the call
                        // each item links back to its section title and Section, and a later call
                        // on the same scraper overwrites those links.
                        item.parentTitle = section.getTitle();
                        item.parentSection = section;

                        // Unlike the other converters, the image starts as "image_noticia", so an
                        // item with a null id or null content type still gets the noticia marker.
                        // With both set, video, programa and audio pick their own markers and
                        // noticia keeps the default.
                        String image = "image_noticia";
                        if (item.getId() != null && item.getContentType() != null) {
                            if (item.getContentType().equalsIgnoreCase("noticia")) {
                                if (item.getId() == null) {
                                    image = null;
                                }
                            } else if (item.getContentType().equalsIgnoreCase("video")) {
                                if (item.getId() != null) {
                                    image = "image_video";
                                }
                            } else if (item.getContentType().equalsIgnoreCase("programa")) {
                                if (item.getId() != null) {
                                    image = "image_programa";
                                }
                            } else if (item.getContentType().equalsIgnoreCase("audio")) {
                                if (item.getId() != null) {
                                    image = "image_audio";
                                }
                            } else {
                                // A content type outside the four known ones ends with no image.
                                image = null;
                            }
                        }

                        // Home item rows use the long title, while the section converters use the
                        // short title.
                        mListObjects.add(
                                new HomeListObject(
                                        item.getId(),
                                        item.getLongTitle(),
                                        item.getAnteTitle(),
                                        null,
                                        image,
                                        null,
                                        item,
                                        null
                                )
                        );
                    }
                }
            }
        }

        return mListObjects;
    }

    /**
     * Flattens a scraper into section rows. A section with a null or empty title is skipped
     * together with all of its items. With paginated true, each kept section starts with a header
     * row; with false, the items of all sections run together without separators.
     */
    public static List<SectionListObject> convertScraperToListObjectsSection(Scraper scraper, boolean paginated) {
        List<SectionListObject> mListObjects = new ArrayList<>();

        if (scraper != null) {
            for (Section section : scraper.getSections()) {
                if (section.getTitle() == null || section.getTitle().isEmpty()) {
                    continue;
                }

                if (paginated) {
                    // SEPARADOR DE SECCION
                    mListObjects.add(
                            new SectionListObject(
                                    null,
                                    null,
                                    null,
                                    section.getTitle(),
                                    null,
                                    section,
                                    null,
                                    null,
                                    null,
                                    null
                            )
                    );
                }

                // ITEMS DE LA SECCION
                if (section.getItems() != null) {
                    for (Item item : section.getItems()) {
                        // The image starts null and gets a marker only for noticia, video, audio
                        // or programa with a non-null id; for example, a video without an id has
                        // no image.
                        String image = null;
                        if (item.getContentType() != null && !item.getContentType().isEmpty()) {
                            if (item.getContentType().equalsIgnoreCase("noticia")) {
                                if (item.getId() != null) {
                                    image = "image_noticia";
                                }
                            } else if (item.getContentType().equalsIgnoreCase("video")) {
                                if (item.getId() != null) {
                                    image = "image_video";
                                }
                            } else if (item.getContentType().equalsIgnoreCase("audio")) {
                                if (item.getId() != null) {
                                    image = "image_audio";
                                }
                            } else if (item.getContentType().equalsIgnoreCase("programa")) {
                                if (item.getId() != null) {
                                    image = "image_programa";
                                }
                            }
                        }

                        // Rows use the item's short title and keep the Item for later lookup.
                        mListObjects.add(
                                new SectionListObject(
                                        item.getId(),
                                        item.getTitle(),
                                        item.getAnteTitle(),
                                        null,
                                        image,
                                        null,
                                        item,
                                        null,
                                        null,
                                        null
                                )
                        );
                    }
                }
            }
        }

        return mListObjects;
    }

    /**
     * Builds one home row per RtveJson page item, with no header rows. Returns an empty list when
     * catalogType is null or empty, or when the JSON, its page or its item list is missing.
     */
    public static List<HomeListObject> convertRtveJsonToListObjectsHome(RtveJson rtveJson, String catalogType) {
        List<HomeListObject> mListObjects = new ArrayList<>();

        if (catalogType == null || catalogType.isEmpty()) {
            return mListObjects;
        } else if (rtveJson == null || rtveJson.getPage() == null || rtveJson.getPage().getItems() == null) {
            return mListObjects;
        }

        for (com.sytenex.mastdp.ParseObjects.RtveJson.Item item : rtveJson.getPage().getItems()) {
            HomeListObject listObject = new HomeListObject();
            listObject.setId(item.getId());

            // An item with an event description shows the item title as pre-title, the description
            // as title, and the item's image URL. The content-type block below replaces that image
            // for noticia, video, audio and programa, so the URL survives only when the type is
            // missing, empty or some other value.
            if (item.getEventDescription() != null) {
                listObject.setPreTitle(item.getTitle());
                listObject.setTitle(item.getEventDescription());
                listObject.setImage(item.getImageUrl());
            } else {
                listObject.setTitle(item.getTitle());
            }

            // Each marker depends on a non-null id; a known type with a null id sets the image to
            // null, which also clears any event image URL set above.
            if (item.getContentType() != null && !item.getContentType().isEmpty()) {
                if (item.getContentType().equalsIgnoreCase("noticia")) {
                    String image = null;
                    if (item.getId() != null) {
                        image = "image_noticia";
                    }

                    listObject.setImage(image);
                } else if (item.getContentType().equalsIgnoreCase("video")) {
                    String image = null;
                    if (item.getId() != null) {
                        image = "image_video";
                    }

                    listObject.setImage(image);
                } else if(item.getContentType().equalsIgnoreCase("audio")) {
                    String image = null;

                    if (item.getId() != null) {
                        image = "image_audio";
                    }

                    listObject.setImage(image);
                } else if (item.getContentType().equalsIgnoreCase("programa")) {
                    String image = null;

                    if (item.getId() != null) {
                        image = "image_programa";
                    }

                    listObject.setImage(image);
                }
            }

            // The source item is kept so that getItemContentType and the row's users can read it.
            listObject.setRtveJsonItem(item);

            mListObjects.add(listObject);
        }

        return mListObjects;
    }

    /**
     * Builds one section row per RtveJson page item and returns an empty list when the JSON, its
     * page or its item list is missing. Unlike the home version, rows also carry a publication
     * date and, for videos, a duration.
     */
    public static List<SectionListObject> convertRtveJsonToListObjectsSection(RtveJson rtveJson) {
        List<SectionListObject> mListObjects = new ArrayList<>();

        if (rtveJson == null || rtveJson.getPage() == null || rtveJson.getPage().getItems() == null) {
            return mListObjects;
        }

        for (com.sytenex.mastdp.ParseObjects.RtveJson.Item item : rtveJson.getPage().getItems()) {
            SectionListObject listObject = new SectionListObject();

            listObject.setId(item.getId());
            listObject.setPreTitle(item.getAntetitle());
            listObject.setTitle(item.getTitle());
            // The DateTime is built from the timestamp getter, but only when the publication date
            // value is present; otherwise the row has no date.
            listObject.setPubDate(item.getPublicationDate() != null ? new DateTime(item.getPublicationDateTimestamp()) : null);
            // A duration is set only for content type video and only when the item's duration is
            // not -1, which is treated as having none; every other row gets null. Example: a video
            // with duration 90000 gets 90000, while an audio item gets null.
            listObject.setDuration(item.getContentType() != null && item.getContentType().equalsIgnoreCase("video") && (-1 != item.getDuration()) ? item.getDuration() : null);

            // Same marker rule as the other converters: noticia, video, audio or programa with a
            // non-null id; otherwise the image is null or stays unset.
            if (item.getContentType() != null && !item.getContentType().isEmpty()) {
                if (item.getContentType().equalsIgnoreCase("noticia")) {
                    String image = null;
                    if (item.getId() != null) {
                        image = "image_noticia";
                    }

                    listObject.setImage(image);
                } else if (item.getContentType().equalsIgnoreCase("video")) {
                    String image = null;
                    if (item.getId() != null) {
                        image = "image_video";
                    }

                    listObject.setImage(image);

                    listObject.setTitle(item.getTitle());
                } else if(item.getContentType().equalsIgnoreCase("audio")) {
                    String image = null;

                    if (item.getId() != null) {
                        image = "image_audio";
                    }

                    listObject.setImage(image);

                    listObject.setTitle(item.getTitle());
                } else if (item.getContentType().equalsIgnoreCase("programa")) {
                    String image = null;
                    if (item.getId() != null) {
                        image = "image_programa";
                    }

                    listObject.setImage(image);
                }
            }

            listObject.setRtveJsonItem(item);

            mListObjects.add(listObject);
        }

        return mListObjects;
    }

    /**
     * Builds section rows for a list of categories. Each usable category's feed is fetched,
     * converted, flattened, capped at MIS_NOTICIAS_MAX_ITEMS_SECTION rows and given one header row
     * built from the category. Each fetch returns its result before the next starts, so the call
     * lasts as long as all the fetches together. Null or empty input gives an empty list.
     */
    public static List<SectionListObject> convertMisNoticiasToListObjectsSection(List<Categorias> categoriasList) {
        List<SectionListObject> mListObjects = new ArrayList<>();
        RtveJson rtveJson;
        Scraper scraper;

        if (categoriasList == null || categoriasList.isEmpty()) {
            return mListObjects;
        }

        for (Categorias categoria : categoriasList) {
            // A category needs a type, a title and a feed; if any of them is missing, the category
            // is skipped with no header.
            if (categoria.getTipo() == null || categoria.getTipo().isEmpty() ||
                    categoria.getTitulo() == null || categoria.getTitulo().isEmpty() ||
                    categoria.getFeed() == null || categoria.getFeed().isEmpty()) {
                continue;
            }

            // A new Section stands for the category: its title is the category title and its
            // catalog URL is the feed, so the header row points to the category feed rather than
            // to a section of the fetched data.
            Section section = new Section();
            section.setTitle(categoria.getTitulo());
            section.setHtmlUrlCatalogo(categoria.getFeed());

            // Only the types "scraper" and "json", ignoring case, are handled; any other type is
            // skipped after its Section is built.
            if (categoria.getTipo().equalsIgnoreCase("scraper")) {
                scraper = Calls.getScraper(categoria.getFeed());

                if (scraper == null || scraper.getSections() == null || scraper.getSections().isEmpty()) {
                    continue;
                }

                List<Item> mItems = new ArrayList<>();

                // Paginated conversion adds header rows for the scraper's own sections; the loop
                // below removes them so the category shows only its own header.
                List<SectionListObject> tempList = convertScraperToListObjectsSection(scraper, true);
                if (tempList == null || tempList.isEmpty()) {
                    continue;
                }

                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).getSection() != null) {
                        // The post-decrement steps the index back after a removal, so the element
                        // that slid into slot i is checked too. Example: [H1, a, H2, H3, b]
                        // becomes [a, b]; without the step back, H3 would slide past the check and
                        // stay.
                        tempList.remove(i--);
                    }
                }

                // Only a list longer than the cap is cut, keeping its first
                // MIS_NOTICIAS_MAX_ITEMS_SECTION rows; if the cap were 5, rows 0–4 of 8 would be
                // kept. mItems gathers the scraper items of exactly those kept rows.
                if (tempList.size() > Constants.MIS_NOTICIAS_MAX_ITEMS_SECTION) {
                    List<SectionListObject> objects = new ArrayList<>();

                    for (int i = 0; i < Constants.MIS_NOTICIAS_MAX_ITEMS_SECTION; i++) {
                        objects.add(tempList.get(i));
                        if (tempList.get(i).getScraperItem() != null) {
                            mItems.add(tempList.get(i).getScraperItem());
                        }
                    }

                    tempList = objects;
                }

                // The category Section receives the items gathered above, so the header row's
                // Section carries them.
                section.setItems(mItems);

                // The header goes in at index 0 so it comes before its items, which is the
                // header-then-items layout the tablet grouping reads.
                tempList.add(0,
                        new SectionListObject(
                                null,
                                null,
                                null,
                                section.getTitle(),
                                null,
                                section,
                                null,
                                null,
                                null,
                                null
                        )
                );

                mListObjects.addAll(tempList);
            } else if (categoria.getTipo().equalsIgnoreCase("json")) {
                // JSON feeds need no header stripping, because convertRtveJsonToListObjectsSection
                // adds no header rows; a missing or empty page skips the category.
                rtveJson = Calls.getRtveJson(categoria.getFeed(), 1);

                if (rtveJson == null || rtveJson.getPage() == null || rtveJson.getPage().getItems() == null || rtveJson.getPage().getItems().isEmpty()) {
                    continue;
                }

                List<SectionListObject> tempList = convertRtveJsonToListObjectsSection(rtveJson);
                if (tempList == null || tempList.isEmpty()) {
                    continue;
                }

                // Same cap as the scraper path, but in this path the category Section is given no
                // item list.
                if (tempList.size() > Constants.MIS_NOTICIAS_MAX_ITEMS_SECTION) {
                    List<SectionListObject> objects = new ArrayList<>();

                    for (int i = 0; i < Constants.MIS_NOTICIAS_MAX_ITEMS_SECTION; i++) {
                        objects.add(tempList.get(i));
                    }

                    tempList = objects;
                }

                tempList.add(0,
                        new SectionListObject(
                                null,
                                null,
                                null,
                                section.getTitle(),
                                null,
                                section,
                                null,
                                null,
                                null,
                                null
                        )
                );

                mListObjects.addAll(tempList);
            }
        }

        return mListObjects;
    }

    /**
     * Regroups a flat section list into an ordered map from each header row to the content rows
     * after it, up to the next header. Example: [H1, a, b, H2, H3, c] gives {H1: [a, b], H3: [c]};
     * H2 has no items and is left out, and rows before the first header are dropped. Returns null,
     * not an empty map, for null or empty input.
     */
    public static LinkedHashMap<SectionListObject, List<SectionListObject>> convertScraperToListObjectsSectionTablet(List<SectionListObject> listObjects) {
        if (listObjects == null || listObjects.isEmpty()) {
            return null;
        }

        // LinkedHashMap keeps the headers in list order. SectionListObject does not override
        // equals or hashCode, so keys match by identity and two headers with the same title stay
        // separate.
        LinkedHashMap<SectionListObject, List<SectionListObject>> mapListObjects = new LinkedHashMap<>();
        boolean isNewSection;

        for (int i = 0; i < listObjects.size(); i++) {
            if (listObjects.get(i).getSection() != null) {
                SectionListObject sectionObject = listObjects.get(i);
                List<SectionListObject> itemList = new ArrayList<>();
                isNewSection = false;

                // The inner scan stops at the next header through isNewSection, so each content
                // row is collected once, by its nearest header above it.
                for (int j = (i + 1); j < listObjects.size() && !isNewSection; j++) {
                    if (listObjects.get(j).getSection() != null) {
                        isNewSection = true;

                    } else {
                        itemList.add(listObjects.get(j));
                    }
                }

                if (!itemList.isEmpty()) {
                    mapListObjects.put(sectionObject, itemList);
                }
            }
        }

        return mapListObjects;
    }

    /**
     * Home-row version of the section grouping, with the same rules: header rows (non-null
     * getSection) become keys in list order, the content rows up to the next header become values,
     * headers with no content are left out, and null or empty input returns null. HomeListObject
     * keys also match by identity.
     */
    public static LinkedHashMap<HomeListObject, List<HomeListObject>> convertScraperToListObjectsHomeTablet(List<HomeListObject> listObjects) {
        if (listObjects == null || listObjects.isEmpty()) {
            return null;
        }

        LinkedHashMap<HomeListObject, List<HomeListObject>> mapListObjects = new LinkedHashMap<>();
        boolean isNewSection;

        for (int i = 0; i < listObjects.size(); i++) {
            if (listObjects.get(i).getSection() != null) {
                HomeListObject sectionObject = listObjects.get(i);
                List<HomeListObject> itemList = new ArrayList<>();
                isNewSection = false;

                for (int j = (i + 1); j < listObjects.size() && !isNewSection; j++) {
                    if (listObjects.get(j).getSection() != null) {
                        isNewSection = true;

                    } else {
                        itemList.add(listObjects.get(j));
                    }
                }

                if (!itemList.isEmpty()) {
                    mapListObjects.put(sectionObject, itemList);
                }
            }
        }

        return mapListObjects;
    }

    /**
     * Home-row counterpart of convertMisNoticiasToListObjectsSection, with the same category
     * filtering, fetching, stripping, capping and single header per category, using the home
     * converters.
     */
    public static List<HomeListObject> convertMisNoticiasToListObjectsHome(List<Categorias> categoriasList) {
        List<HomeListObject> mListObjects = new ArrayList<>();
        RtveJson mRtveJson;
        Scraper mScraper;

        if (categoriasList == null || categoriasList.isEmpty()) {
            return mListObjects;
        }

        for (Categorias categoria : categoriasList) {
            if (categoria.getTipo() == null || categoria.getTipo().isEmpty() ||
                    categoria.getTitulo() == null || categoria.getTitulo().isEmpty() ||
                    categoria.getFeed() == null || categoria.getFeed().isEmpty()) {
                continue;
            }

            Section section = new Section();
            section.setTitle(categoria.getTitulo());
            section.setHtmlUrlCatalogo(categoria.getFeed());

            if (categoria.getTipo().equalsIgnoreCase("scraper")) {
                mScraper = Calls.getScraper(categoria.getFeed());

                if (mScraper == null || mScraper.getSections() == null || mScraper.getSections().isEmpty()) {
                    continue;
                }

                List<Item> mItems = new ArrayList<>();

                // "misnoticias" only satisfies the non-empty catalogType check. This converter
                // also points each Item's parentTitle and parentSection at the fetched scraper's
                // own sections, not at the category Section, and it keeps sections whose title is
                // null.
                List<HomeListObject> tempList = convertScraperToListObjectsHome(mScraper, "misnoticias");
                if (tempList == null || tempList.isEmpty()) {
                    continue;
                }

                // Removes the fetched scraper's header rows with the same step-back index, leaving
                // only content rows.
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).getSection() != null) {
                        tempList.remove(i--);
                    }
                }

                if (tempList.size() > Constants.MIS_NOTICIAS_MAX_ITEMS_SECTION) {
                    List<HomeListObject> objects = new ArrayList<>();

                    for (int i = 0; i < Constants.MIS_NOTICIAS_MAX_ITEMS_SECTION; i++) {
                        objects.add(tempList.get(i));
                        if (tempList.get(i).getScraperItem() != null) {
                            mItems.add(tempList.get(i).getScraperItem());
                        }
                    }

                    tempList = objects;
                }

                // mItems holds the scraper items of the rows kept by the cap loop above.
                section.setItems(mItems);

                tempList.add(0,
                        new HomeListObject(
                                null,
                                null,
                                null,
                                section.getTitle(),
                                null,
                                section,
                                null,
                                null
                        )
                );

                mListObjects.addAll(tempList);
            } else if (categoria.getTipo().equalsIgnoreCase("json")) {
                mRtveJson = Calls.getRtveJson(categoria.getFeed(), 1);

                if (mRtveJson == null || mRtveJson.getPage() == null || mRtveJson.getPage().getItems() == null || mRtveJson.getPage().getItems().isEmpty()) {
                    continue;
                }

                // Home JSON rows may carry event titles and image URLs as set in
                // convertRtveJsonToListObjectsHome; the list is capped and then the category
                // header is put first.
                List<HomeListObject> tempList = convertRtveJsonToListObjectsHome(mRtveJson, "misnoticias");
                if (tempList == null || tempList.isEmpty()) {
                    continue;
                }

                if (tempList.size() > Constants.MIS_NOTICIAS_MAX_ITEMS_SECTION) {
                    List<HomeListObject> objects = new ArrayList<>();

                    for (int i = 0; i < Constants.MIS_NOTICIAS_MAX_ITEMS_SECTION; i++) {
                        objects.add(tempList.get(i));
                    }

                    tempList = objects;
                }

                tempList.add(0,
                        new HomeListObject(
                                null,
                                null,
                                null,
                                section.getTitle(),
                                null,
                                section,
                                null,
                                null
                        )
                );

                mListObjects.addAll(tempList);
            }
        }

        return mListObjects;
    }

    /**
     * Row model for section lists, in three forms: a header row (mSection set, with its title in
     * mSectionTitle), a content row holding a scraper or RtveJson item, or a featured row built
     * from a SeccionDestacada. The converters in this class tell headers apart only by
     * getSection() != null.
     */
    public static class SectionListObject implements Serializable {
        /**
         * A fixed serialVersionUID keeps rows serialized earlier readable after compatible changes
         * to the class; serializing a row also serializes the Section, items and DateTime it
         * references.
         */
        private static final long serialVersionUID = -5416619035613284845L;
        private String mId;
        private String mTitle;
        private String mPreTitle;
        private String mSectionTitle;
        /**
         * Holds either a marker such as "image_video" set by the converters or whatever setImage
         * received.
         */
        private String mImage;
        private Section mSection;
        private Item mScraperItem;
        private com.sytenex.mastdp.ParseObjects.RtveJson.Item mRtveJsonItem;
        private DateTime mPubDate;
        /**
         * Nullable; null means the row has no duration.
         */
        private Long mDuration;
        private String featuredContentFeed;
        /**
         * True only for rows built from a SeccionDestacada.
         */
        private boolean isFeatured = false;

        public SectionListObject() {

        }

        /**
         * Featured rows carry only a title and the featured feed; id, section and items stay null.
         * featuredSection must not be null.
         */
        public SectionListObject(SeccionDestacada featuredSection) {
            this.mTitle = featuredSection.getTituloDestacados();
            this.featuredContentFeed = featuredSection.getFeedDestacados();
            this.isFeatured = true;
        }

        /**
         * Each argument goes straight into its field; the converters pass a section title and a
         * Section for header rows and an item for content rows, and leave the rest null.
         */
        public SectionListObject(String id, String title, String preTitle, String sectionTitle, String imageURL, Section section, Item scraperItem, com.sytenex.mastdp.ParseObjects.RtveJson.Item rtveJsonItem, DateTime pubDate, Long duration) {
            this.mId = id;
            this.mTitle = title;
            this.mPreTitle = preTitle;
            this.mSectionTitle = sectionTitle;
            this.mImage = imageURL;
            this.mSection = section;
            this.mScraperItem = scraperItem;
            this.mRtveJsonItem = rtveJsonItem;
            this.mPubDate = pubDate;
            this.mDuration = duration;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            this.mId = id;
        }

        public Section getSection() {
            return mSection;
        }

        /**
         * Sets only the section title; mSection is left as it was, so this alone does not make the
         * row a header.
         */
        public void setSection(String sectionTitle) {
            this.mSectionTitle = sectionTitle;
        }

        /**
         * Also copies the section's title, using "" when the section or its title is null.
         */
        public void setSection(Section section) {
            this.mSection = section;
            this.mSectionTitle = section != null && section.getTitle() != null ? section.getTitle() : "";
        }

        public Item getScraperItem() {
            return mScraperItem;
        }

        public void setScraperItem(Item mSingleScraperItem) {
            this.mScraperItem = mSingleScraperItem;
        }

        /**
         * Returns the stored title with HTML tags and entities decoded and outer whitespace
         * trimmed, using FROM_HTML_MODE_LEGACY on API 24 and up and the one-argument form below
         * that; null stays null. Example: " Caf&eacute; <b>hoy</b>" gives "Café hoy". The raw text
         * is what gets stored, so the decoding runs again on each call.
         */
        public String getTitle() {
            return mTitle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(mTitle, Html.FROM_HTML_MODE_LEGACY).toString().trim() :
                    mTitle != null ? Html.fromHtml(mTitle).toString().trim() : mTitle;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        /**
         * Same decoding and trimming as getTitle, applied to the pre-title.
         */
        public String getPreTitle() {
            return mPreTitle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(mPreTitle, Html.FROM_HTML_MODE_LEGACY).toString().trim() :
                    mPreTitle != null ? Html.fromHtml(mPreTitle).toString().trim() : mPreTitle;
        }

        public void setPreTitle(String preTitle) {
            this.mPreTitle = preTitle;
        }

        /**
         * Same decoding and trimming as getTitle, applied to the header title set through the
         * constructor or setSection.
         */
        public String getSectionTitle() {
            return mSectionTitle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(mSectionTitle, Html.FROM_HTML_MODE_LEGACY).toString().trim() :
                    mSectionTitle != null ? Html.fromHtml(mSectionTitle).toString().trim() : mSectionTitle;
        }

        public String getImage() {
            return mImage;
        }

        public void setImage(String image) {
            this.mImage = image;
        }

        public com.sytenex.mastdp.ParseObjects.RtveJson.Item getRtveJsonItem() {
            return mRtveJsonItem;
        }

        public void setRtveJsonItem(com.sytenex.mastdp.ParseObjects.RtveJson.Item rtveJsonItem) {
            this.mRtveJsonItem = rtveJsonItem;
        }

        public DateTime getPubDate() {
            return mPubDate;
        }

        public void setPubDate(DateTime pubDate) {
            this.mPubDate = pubDate;
        }

        public Long getDuration() {
            return mDuration;
        }

        public void setDuration(Long duration) {
            this.mDuration = duration;
        }

        /**
         * Only featured rows get this value from the constructor; other rows have null unless it
         * is set.
         */
        public String getFeaturedContentFeed() {
            return featuredContentFeed;
        }

        public void setFeaturedContentFeed(String contentFeed) {
            this.featuredContentFeed = contentFeed;
        }

        /**
         * Reads the flag fixed at construction; no setter changes it.
         */
        public boolean isFeaturedContent() {
            return isFeatured;
        }
    }

    /**
     * Row model for home lists, like SectionListObject but without date, duration or featured
     * data, and not Serializable. Header rows are the ones with a non-null Section.
     */
    public static class HomeListObject {
        private String mId;
        private String mTitle;
        private String mPreTitle;
        private String mSectionTitle;
        private String mImage;
        private Section mSection;
        private Item mScraperItem;
        private com.sytenex.mastdp.ParseObjects.RtveJson.Item mRtveJsonItem;

        public HomeListObject() {

        }

        public HomeListObject(String id, String title, String preTitle, String sectionTitle, String imageURL, Section section, Item scraperItem, com.sytenex.mastdp.ParseObjects.RtveJson.Item rtveJsonItem) {
            this.mId = id;
            this.mTitle = title;
            this.mPreTitle = preTitle;
            this.mSectionTitle = sectionTitle;
            this.mImage = imageURL;
            this.mSection = section;
            this.mScraperItem = scraperItem;
            this.mRtveJsonItem = rtveJsonItem;
        }

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            this.mId = id;
        }

        public Section getSection() {
            return mSection;
        }

        public void setSection(String sectionTitle) {
            this.mSectionTitle = sectionTitle;
        }

        /**
         * Unlike SectionListObject, this sets only the Section and leaves the section title as it
         * was.
         */
        public void setSection(Section section) {
            this.mSection = section;
        }

        public Item getScraperItem() {
            return mScraperItem;
        }

        public void setScraperItem(Item mSingleScraperItem) {
            this.mScraperItem = mSingleScraperItem;
        }

        /**
         * Decodes HTML and trims, as in SectionListObject.getTitle; null stays null.
         */
        public String getTitle() {
            return mTitle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(mTitle, Html.FROM_HTML_MODE_LEGACY).toString().trim() :
                    mTitle != null ? Html.fromHtml(mTitle).toString().trim() : mTitle;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        public String getPreTitle() {
            return mPreTitle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(mPreTitle, Html.FROM_HTML_MODE_LEGACY).toString().trim() :
                    mPreTitle != null ? Html.fromHtml(mPreTitle).toString().trim() : mPreTitle;
        }

        public void setPreTitle(String preTitle) {
            this.mPreTitle = preTitle;
        }

        public String getSectionTitle() {
            return mSectionTitle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(mSectionTitle, Html.FROM_HTML_MODE_LEGACY).toString().trim() :
                    mSectionTitle != null ? Html.fromHtml(mSectionTitle).toString().trim() : mSectionTitle;
        }

        public String getImage() {
            return mImage;
        }

        public void setImage(String image) {
            this.mImage = image;
        }

        public com.sytenex.mastdp.ParseObjects.RtveJson.Item getRtveJsonItem() {
            return mRtveJsonItem;
        }

        public void setRtveJsonItem(com.sytenex.mastdp.ParseObjects.RtveJson.Item rtveJsonItem) {
            this.mRtveJsonItem = rtveJsonItem;
        }

        /**
         * Returns the scraper item's content type when there is a scraper item, otherwise the
         * RtveJson item's, otherwise "", as on header rows, which carry neither item. The result
         * can still be null if the chosen item has no content type.
         */
        public String getItemContentType() {
            if (getScraperItem() != null) {
                return getScraperItem().getContentType();
            }

            if (getRtveJsonItem() != null) {
                return getRtveJsonItem().getContentType();
            }

            return "";
        }
    }
}

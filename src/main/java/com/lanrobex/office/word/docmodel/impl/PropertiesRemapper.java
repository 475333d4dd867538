/*
 * Rewrites the style, font, list and image ids inside properties taken from a source
 * LoggedDocumentModel so they point into a target model. Three SparseIntArray caches map source
 * ids to target ids, so each id is resolved once per remapper and later hits are lookups.
 * remapHolder adds the new values as versions on a PropertiesHolder at a given revision, while
 * remapProperties edits HashMapElementProperties in place; both use mapStyleId and mapListId,
 * which recurse through style and list definitions. When both models share a creationTime, list
 * ids already inside the target are kept and keys 1 and 2 survive.
 */
package com.lanrobex.office.word.docmodel.impl;

import android.util.SparseIntArray;

import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.HashMapElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;
import com.lanrobex.office.word.docmodel.properties.NullProperty;
import com.lanrobex.office.word.docmodel.properties.Property;
import com.lanrobex.office.word.docmodel.properties.SingleElementProperties;
import com.lanrobex.office.word.docmodel.style.Style;

public final class PropertiesRemapper {
    /**
     * Source style index to target style index, filled by mapStyleId.
     */
    SparseIntArray styleIdMap;
    /**
     * Source font index to target font index, filled by mapPropertiesId for keys 100 to 103.
     */
    SparseIntArray propertyIdMap;
    /**
     * Source list index to target slot in target.elementProperties, filled by mapListId.
     */
    SparseIntArray containerIdMap;
    LoggedDocumentModel source;
    LoggedDocumentModel target;
    boolean sameDocument;

    public PropertiesRemapper(final LoggedDocumentModel source,
            final LoggedDocumentModel target) {
        styleIdMap = new SparseIntArray();
        propertyIdMap = new SparseIntArray();
        containerIdMap = new SparseIntArray();

        this.source = source;
        this.target = target;
        // RangeCopier.copyRange gives its target the source's creationTime, so remapping from a
        // model it filled back into that source takes the same-document path.
        sameDocument = source.creationTime == target.creationTime;
    }

    /**
     * Reads the int at key id, maps it through the font cache and records the result as a new
     * version at offset; a missing key, read as -1, adds nothing.
     */
    private void remapSingleProperty(int id, PropertiesHolder holder,
            final int offset) {
        int propId = holder.getInt(id, -1);
        int mappedId = -1;
        if (propId != -1) {
            mappedId = mapPropertiesId(propId);
            holder.addVersion(new SingleElementProperties(id,
                    IntProperty.valueOf(mappedId)), offset);
        }
    }

    /**
     * Same mapping as remapSingleProperty, but the value is overwritten in the properties object
     * itself instead of being added as a version.
     */
    private void remapFonts(int id, HashMapElementProperties properties) {
        int fontId = properties.getInt(id, -1);
        if (fontId != -1) {
            int mappedFontId = mapPropertiesId(fontId);
            properties.setProperty(id,
                    IntProperty.valueOf(mappedFontId));
        }
    }

    /**
     * On a cache miss it fetches the source font's properties and asks the target for the matching
     * index, then caches the pair, so a repeated id costs one lookup.
     */
    private int mapPropertiesId(final int propId) {
        int newId = propertyIdMap.get(propId, -1);
        if (newId != -1) {
            return newId;
        }
        ElementProperties prop = this.source.getFontProperties(propId);
        newId = this.target.getFontIndex(prop);
        propertyIdMap.append(propId, newId);
        return newId;
    }

    /**
     * Resolves a source list id to a target slot. Outside the same-document case the source's list
     * properties are appended to target.elementProperties and the new slot is cached before they
     * are rewritten: key 800 through mapListId, keys 802, 803 and each level's 904 through
     * mapStyleId, and each level's 909 and 910 containers through remapProperties. Example: with 5
     * target entries, source list 3 gets slot 5; if list 3's key 800 is 3, the nested call finds 3
     * to 5 in the cache.
     */
    private int mapListId(final int listId) {
        int newId = containerIdMap.get(listId, -1);
        if (newId != -1) {
            return newId;
        }
        // 同一文档且列表已存在时,直接沿用原编号
        if (sameDocument && listId < this.target.elementProperties.size()) {
            newId = listId;
        } else {

            // The source's list property set is appended to the target before it is rewritten in
            // place, so a list that refers back to itself through 800 finds its new index.
            ElementProperties orgProp = source.getList(listId);
            HashMapElementProperties jorgProp = (HashMapElementProperties) orgProp;
            // A null list entry is still appended, so the id keeps a slot but nothing inside it is
            // rewritten.
            target.elementProperties.add(orgProp);
            newId = target.elementProperties.size() - 1;
            containerIdMap.append(listId, newId);
            if (orgProp != null) {
                int temp = jorgProp.getInt(800, -1);
                if (temp != -1) {
                    int v = mapListId(temp);
                    jorgProp.setProperty(800, IntProperty.valueOf(v));

                }
                temp = jorgProp.getInt(802,
                        -1);
                if (temp != -1) {
                    int v = mapStyleId(temp);
                    jorgProp.setProperty(802,
                            IntProperty.valueOf(v));

                }
                temp = jorgProp.getInt(
                        803, -1);
                if (temp != -1) {
                    int v = mapStyleId(temp);
                    jorgProp.setProperty(803,
                            IntProperty.valueOf(v));

                }

                for (int i = 0; i < ListProperties.LIST_PROPERTY_IDS.length; ++i) {
                    LvlDefinitionProperty levelProp = (LvlDefinitionProperty) jorgProp
                            .getProperty(ListProperties.LIST_PROPERTY_IDS[i]);
                    if (levelProp != null) {
                        ElementProperties levelDefProps = levelProp.getProperties();
                        if (levelDefProps != null) {
                            HashMapElementProperties jlevelDefProps = (HashMapElementProperties) levelDefProps;
                            int styleId = jlevelDefProps
                                    .getInt(
                                            904,
                                            -1);
                            if (styleId != -1) {
                                jlevelDefProps
                                        .setProperty(
                                                904,
                                                IntProperty.valueOf(mapStyleId(styleId)));
                            }
                            ContainerProperty prop = (ContainerProperty) jlevelDefProps
                                    .getProperty(909);
                            if (prop != null) {
                                remapProperties(prop.getProperties());
                            }
                            prop = (ContainerProperty) jlevelDefProps
                                    .getProperty(910);
                            if (prop != null) {
                                remapProperties(prop.getProperties());
                            }
                        }

                    }
                }

            }

        }

        // The same-document branch reaches here without caching, so this is where its mapping is
        // stored; for the copy branch it stores the same pair again.
        containerIdMap.append(listId, newId);
        return newId;
    }

    /**
     * Maps a source style index to a target index by name: a target style of the same name is
     * reused as is, otherwise the source style is added to the target. In the adding case the
     * mapping is cached before newStyle.remap(this) runs, so a style whose references lead back to
     * itself resolves from the cache instead of recursing again.
     */
    public final int mapStyleId(int styleId) {
        int newId = styleIdMap.get(styleId, -1);
        if (newId != -1) {
            return newId;
        }
        Style newStyle = source.getStyles().getStyle(styleId);
        String styleName = newStyle.getName();
        Style oldStyle;
        int oldStyleId;
        oldStyleId = target.getStyles().getStyleIndex(styleName);
        oldStyle = target.getStyles().getStyle(oldStyleId);
        // A null lookup is taken as no style of that name in the target.
        if (oldStyle != null) {
            newId = oldStyleId;
        } else {
            newId = target.getStyles().addStyle(newStyle);
            // 添加映射
            styleIdMap.append(styleId, newId);
            newStyle.remap(this);
            return newId;
        }

        styleIdMap.append(styleId, newId);
        return newId;
    }

    /**
     * Every change is recorded as a new version at revision rather than overwriting the holder's
     * current values. Key 0 is mapped as a style, 100 to 103 as fonts, 209 as a list and 121 as an
     * image; the image is copied into the target through RangeCopier.addImage and the source's
     * image source is released afterwards.
     */
    public final void remapHolder(PropertiesHolder holder, final int revision) {

        int propId = holder.getInt(0, -1);
        if (propId != -1) {
            int newStyId = this.mapStyleId(propId);
            holder.addVersion(new SingleElementProperties(
                    0, IntProperty
                    .valueOf(newStyId)), revision);
        }
        // Across documents keys 1 and 2 are cleared with NULL versions, only where a value is
        // present.
        if (!sameDocument) {
            if (holder.getProperty(1) != null) {
                holder.addVersion(new SingleElementProperties(
                        1, Property.NULL),
                        revision);
            }
            if (holder.getProperty(2) != null) {
                holder.addVersion(new SingleElementProperties(
                        2, Property.NULL),
                        revision);
            }
        }
        remapSingleProperty(100, holder, revision);
        remapSingleProperty(101, holder, revision);
        remapSingleProperty(102, holder,
                revision);
        remapSingleProperty(103, holder,
                revision);

        propId = holder.getInt(209, -1);
        int mappedListId;
        if (propId != -1) {
            mappedListId = mapListId(propId);
            holder.addVersion(new SingleElementProperties(209,
                    IntProperty.valueOf(mappedListId)), revision);
        }
        // handle image

        propId = holder.getInt(121, -1);
        if (propId != -1) {
            int mappedImageId = RangeCopier.addImage(source.getImageSource(propId),
                    target);
            source.releaseImageSource(propId);
            holder.addVersion(new SingleElementProperties(121,
                    IntProperty.valueOf(mappedImageId)), revision);
        }
    }

    /**
     * In-place counterpart of remapHolder for a HashMapElementProperties, any other type throwing
     * ClassCastException; null is ignored, across documents keys 1 and 2 are removed rather than
     * nulled, and image key 121 is left unchanged.
     */
    public final void remapProperties(ElementProperties properties) {
        if (properties != null) {
            HashMapElementProperties jprops = (HashMapElementProperties) properties;
            int propId = jprops.getInt(0, -1);
            if (propId != -1) {
                int newStyId = this.mapStyleId(propId);
                jprops.setProperty(0,
                        IntProperty.valueOf(newStyId));
            }
            if (!sameDocument) {
                if (jprops.getProperty(1) != null) {
                    jprops.removeProperty(1);
                }
                if (jprops.getProperty(2) != null) {
                    jprops.removeProperty(2);
                }
            }
            remapFonts(100, jprops);
            remapFonts(101, jprops);
            remapFonts(102, jprops);
            remapFonts(103, jprops);
            propId = jprops.getInt(209, -1);
            int mappedListId;
            if (propId != -1) {
                mappedListId = mapListId(propId);
                jprops.setProperty(209, IntProperty.valueOf(mappedListId));
            }
        }
    }
}

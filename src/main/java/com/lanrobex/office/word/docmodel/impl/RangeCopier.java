/*
 * Copies the text between two positions of a source TextDocument into a target model's main
 * document, together with the span, paragraph, section and table elements and the fields in that
 * range, shifting offsets so the range begins at 0. While elements are copied, markUsedProperties
 * flags every style, font, list and image their properties refer to, following style bases, links,
 * next styles and list definitions. copyRange then gives the target the source's font and style
 * tables built with those flags, the source's list table with unflagged slots set to null, and one
 * image slot per source image.
 */
package com.lanrobex.office.word.docmodel.impl;

import com.lanrobex.office.word.docmodel.DocumentModel;
import com.lanrobex.office.word.docmodel.IImageSource;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.ElementPropertiesType;
import com.lanrobex.office.word.docmodel.properties.ListProperties;
import com.lanrobex.office.word.docmodel.properties.LvlDefinitionProperty;
import com.lanrobex.office.word.docmodel.style.ParagraphStyle;
import com.lanrobex.office.word.docmodel.style.SpanStyle;
import com.lanrobex.office.word.docmodel.style.Style;
import com.lanrobex.office.word.docmodel.style.Styles;
import com.lanrobex.office.word.docmodel.tree.IElementsTree;
import com.lanrobex.office.word.docmodel.tree.OffsetListIterator;
import com.lanrobex.tempFiles.TempDir;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * 将源文档中指定范围的内容(文本以及格式)复制到目标文档中，只带过去被用到的样式、字体、列表和图片。
 */
public final class RangeCopier {
    /**
     * Source styles, read by markStyleUsed to follow references.
     */
    Styles styles;
    TextDocument document;
    LoggedDocumentModel sourceContext;
    LoggedDocumentModel targetContext;
    /**
     * Flags indexed by source ids; sized in copyRange before any element is copied and set by the
     * mark methods.
     */
    boolean[] styleUsed;
    boolean[] fontUsed;
    boolean[] listUsed;
    boolean[] imageUsed;

    /**
     * Copies each element starting before end, duplicated with copy() and wrapped in a
     * PropertiesHolder at revision, to offset minus begin in the target. With aheadOfOffset it may
     * also place the next element's properties on the range's last position. Example: begin 10,
     * end 20, elements at 10, 15 and 22: targets 0 and 5 get the first two, the loop stops at 22,
     * and since 15 is below 19 the element at 22 is inserted at 9.
     */
    private void copyElements(IElementsTree source, IElementsTree target, int begin, int end,
            int revision, boolean aheadOfOffset) {
        // Holds the offset of the last element copied, -1 when none was.
        int lastRevision = -1;
        OffsetListIterator iter = source.iterator(begin);
        while (iter.hasNext()) {
            int offset = iter.getOffset();
            if (offset >= end) {
                break;
            }
            ElementProperties prop = (ElementProperties) iter.next();
            prop = prop.copy();
            markUsedProperties(prop);
            target.insert(new PropertiesHolder(prop, revision), offset - begin);
            lastRevision = offset;
        }

        // 范围的最后一个位置没有属性时,用其后的属性补上
        if (aheadOfOffset)
        {
            // Index of the range's last character once shifted to start at 0.
            int invisibleCount = end -1 - begin;
            if (lastRevision < end - 1 && iter.hasNext())
            {
                // The loop above stopped without consuming the element at or past end, so this
                // takes that element.
                ElementProperties prop = (ElementProperties) iter.next();
                prop = prop.copy();
                markUsedProperties(prop);

                target.insert(new PropertiesHolder(prop, revision), invisibleCount);
            }
        }

    }

    /**
     * Copies the image into a file under the target's tempFiles and returns the id addImageSource
     * gives it, which PropertiesRemapper stores under key 121.
     */
    public static int addImage(final IImageSource source,
            final LoggedDocumentModel targetContext) {
        ImageFile imageFile = createImageFile(source, targetContext,
                targetContext.tempFiles);
        return targetContext.addImageSource(imageFile);
    }

    /**
     * Streams the image into a new temporary file and wraps that file with the source's MIME type.
     * Any failure while opening or copying is rethrown as RuntimeException; both streams are
     * closed in finally, close errors of the output being ignored and those of the input printed.
     */
    public static ImageFile createImageFile(final IImageSource source,
            final DocumentModel target, final TempDir docBuilder) {

        RandomAccessFile os = null;
        byte[] buf = new byte[8192];
        // The temporary file is named after the target's image count, skipping names in use.
        int number = target.getImageSourceCount();
        // Example: with 3 image sources and image3 and image4 already present, the file becomes
        // image5.
        while (docBuilder.getFile("image" + number).exists()) { //$NON-NLS-1$
            number++;
        }
        final String name = "image" + number; //$NON-NLS-1$
        InputStream imageSource = null;

        try {
            imageSource = source.openStream();
            os = docBuilder.create(name);
            // Copies in 8192-byte chunks until read returns -1.
            for (;;) {
                int bread = imageSource.read(buf);
                if (bread == -1) {
                    break;
                }
                os.write(buf, 0, bread);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            if (imageSource != null) {
                try {
                    imageSource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return new ImageFile(docBuilder.getFile(name), source.getMimeType());
    }

    /**
     * Flags what one property set refers to: key 0 as a style and 209 as a list, both followed
     * further, 100 to 103 as fonts and 121 as an image. Null is ignored; every index must lie
     * inside the arrays sized from the source tables.
     */
    private void markUsedProperties(final ElementProperties prop) {
        if (prop != null) {
            int index = prop.getInt(0, -1);
            if (index != -1) {
                markStyleUsed(index);
            }
            index = prop.getInt(209, -1);
            if (index != -1) {
                markListUsed(index);
            }
            index = prop.getInt(100, -1);
            if (index != -1) {
                fontUsed[index] = true;
            }

            index = prop.getInt(101, -1);
            if (index != -1) {
                fontUsed[index] = true;
            }
            index = prop.getInt(102, -1);
            if (index != -1) {
                fontUsed[index] = true;
            }
            index = prop.getInt(103, -1);
            if (index != -1) {
                fontUsed[index] = true;
            }
            index = prop.getInt(121, -1);
            if (index != -1) {
                imageUsed[index] = true;
            }

        }
    }

    /**
     * The flag is set before any recursion, so cycles among base, link and next styles end at the
     * first revisit. A style that is both a SpanStyle and a ParagraphStyle has both sets of
     * references followed.
     */
    private void markStyleUsed(int index) {
        if (styleUsed[index]) {
            return;
        }
        styleUsed[index] = true;
        Style style = styles.getStyle(index);
        // process ancessors
        int temp = style.getBaseId();
        if (temp != -1) {
            markStyleUsed(temp);
        }
        // process span property
        if (style instanceof SpanStyle) {
            SpanStyle spanStyle = (SpanStyle) style;
            this.markUsedProperties(spanStyle.getSpanProperties());
            temp = spanStyle.getLinkStyleId();
            if (temp != -1) {
                markStyleUsed(temp);
            }
        }
        // process paragraph property
        if (style instanceof ParagraphStyle) {
            ParagraphStyle paraStyle = (ParagraphStyle) style;
            this.markUsedProperties(paraStyle.getParagraphProperties());
            temp = paraStyle.getNextId();
            if (temp != -1) {
                markStyleUsed(temp);
            }
        }
    }

    /**
     * Marks a list and what it refers to: another list under 800, styles under 802, 803 and each
     * level's 904, and the properties in each level's 909 and 910 containers. Setting the flag
     * first stops list cycles.
     */
    private void markListUsed(int index) {
        if (listUsed[index]) {
            return;
        }
        listUsed[index] = true;
        ElementProperties listProps = (ElementProperties) sourceContext.elementProperties.get(index);
        int temp = listProps.getInt(800, -1);
        if (temp != -1) {
            markListUsed(temp);
        }
        temp = listProps.getInt(802, -1);
        if (temp != -1) {
            markStyleUsed(temp);
        }
        temp = listProps.getInt(803, -1);
        if (temp != -1) {
            markStyleUsed(temp);
        }
        for (int i = 0; i < ListProperties.LIST_PROPERTY_IDS.length; i++) {
            LvlDefinitionProperty levelProp = (LvlDefinitionProperty) listProps
                    .getProperty(ListProperties.LIST_PROPERTY_IDS[i]);
            if (levelProp != null) {
                ElementProperties levelDefProps = levelProp.getProperties();
                temp = levelDefProps.getInt(904, -1);
                if (temp != -1) {
                    markStyleUsed(temp);
                }
                ContainerProperty prop = (ContainerProperty) levelDefProps
                        .getProperty(909);
                if (prop != null) {
                    markUsedProperties(prop.getProperties());
                }
                prop = (ContainerProperty) levelDefProps
                        .getProperty(910);
                if (prop != null) {
                    markUsedProperties(prop.getProperties());
                }
            }
        }
    }

    /**
     * 处理复制的内容
     * 
     * @param startPosition
     *            	复制内容的起始点
     * @param endPosition
     *            	复制内容的结束点,注意:是独占的(实际的最末一个字符的索引位置为<code>endPosition-1</code>处).
     * @param sourceDoc
     *            	源文档(同时包含文本以及格式)
     * @param targetContext
     *            	目标文档模型
     */
    public final void copyRange(int startPosition, int endPosition, TextDocument sourceDoc,
            LoggedDocumentModel targetContext) {

        // The target's main document must be a TextDocument, or this cast throws
        // ClassCastException.
        TextDocument target = (TextDocument) targetContext.mainDocument;
        document = sourceDoc;
        sourceContext = sourceDoc.getContext();
        this.targetContext = targetContext;
        final int revision = targetContext.revision;
        // With the creation time copied, a PropertiesRemapper from this target back to the source
        // treats the two as the same document.
        targetContext.creationTime = sourceContext.creationTime;
        styles = sourceContext.getStyles();
        // These arrays must exist before copyElements runs, since marking writes into them.
        fontUsed = new boolean[sourceContext.fonts.size()];
        styleUsed = new boolean[styles.size()];
        listUsed = new boolean[sourceContext.elementProperties.size()];
        imageUsed = new boolean[sourceContext.imageSources.size()];

        // subText takes a start and a length, hence the difference.
        CharSequence chars = sourceDoc._text.subText(startPosition,
                endPosition - startPosition);
        target._text.append(chars);

        // 复制文本属性、段落和节.
        copyElements(sourceDoc._spansTree, target._spansTree, startPosition,
                endPosition, revision, true);
        copyElements(sourceDoc._paragraphsTree, target._paragraphsTree,
                startPosition, endPosition, revision, false);
        copyElements(sourceDoc._sectionsTree, target._sectionsTree,
                startPosition, endPosition, revision, false);

        // 复制表格;最后一个表格元素没有表格属性时,从源文档补上表格及行属性.
        IElementsTree sourceTables = sourceDoc._tablesTree;
        IElementsTree targetTables = target._tablesTree;
        int tableOffset = -1;
        OffsetListIterator tableIter = sourceTables.iterator(startPosition);
        TablePropertiesHolder lastHolder = null;
        // The bound is endPosition + 1, so a table element exactly at endPosition is still copied;
        // tableOffset keeps the shifted offset of the last one. Example: start 100, end 150,
        // elements at 120 and 150 give offsets 20 and 50.
        while (tableIter.hasNext()) {
            int offset = tableIter.getOffset();
            if (offset >= endPosition + 1) {
                break;
            }
            lastHolder = (TablePropertiesHolder) tableIter.next();
            tableOffset = offset - startPosition;
            // A copy of the source holder is inserted, not the holder itself.
            targetTables.insert(lastHolder.copy(), tableOffset);
        }
        // If the last copied table element has no table properties, a copy of it gets the source's
        // table properties at endPosition for the table depth there, plus row properties when it
        // had none, and is inserted at that same offset.
        if (lastHolder != null && !lastHolder.hasProperties(ElementPropertiesType.tableProperties)) {
            TablePropertiesHolder endHolder = lastHolder.copy();
            int tableLevel = this.document.getTableDepth(endPosition);
            endHolder._tableProperties = this.document.getProperty(endPosition, tableLevel,
                    ElementPropertiesType.tableProperties);
            if (endHolder._rowProperties == null) {
                endHolder._rowProperties = this.document.getProperty(endPosition, tableLevel,
                        ElementPropertiesType.tableRowProperties);
            }
            targetTables.insert(endHolder, tableOffset);
        }

        // 复制域.
        RangesTree sourceFields = sourceDoc._fields;
        RangesTree targetFields = target._fields;

        targetFields.copyRanges(sourceFields, startPosition, endPosition);
        // Fonts and styles are rebuilt from the source tables and the used flags.
        targetContext.fonts = new FontsList(sourceContext.fonts, fontUsed);
        targetContext.setStyles(new Styles(styles, styleUsed));

        @SuppressWarnings("unchecked")
        ArrayList<Object> newProperties =
                (ArrayList<Object>) sourceContext.elementProperties.clone();
        // Unflagged list slots are set to null, not removed, so list ids in the copied properties
        // keep their positions.
        for (int i = 0; i < listUsed.length; ++i) {
            if (!listUsed[i]) {
                newProperties.set(i, null);
            }
        }

        targetContext.elementProperties = newProperties;

        // One image slot per source image, in order: flagged images are copied and released in the
        // source, the others get a null placeholder.
        for (int i = 0; i < this.imageUsed.length; ++i) {
            if (imageUsed[i]) {
                addImage(sourceContext.getImageSource(i),
                        targetContext);
                sourceContext.releaseImageSource(i);
            } else {
                targetContext.addImageSource((IImageSource) null);
            }
        }
        // Drops the model and document references; styles and the flag arrays stay until the next
        // call.
        sourceContext = null;
        this.document = null;
        this.targetContext = null;
    }

}

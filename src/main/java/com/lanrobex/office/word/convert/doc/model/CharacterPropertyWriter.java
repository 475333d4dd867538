/*
 * Serializes character properties as a sequence of operation codes and operands into the inherited
 * output buffer. Each code's low bits match a case that CharacterPropertyReader decodes, such as
 * 2048 for property 131. writeCommon emits the shared set. Each public method resets output, calls
 * writeCommon, then appends trailing codes such as a style reference under 27139 and a true flag
 * under 2133. The same buffer is returned by every call, so a caller must consume it before the
 * next write.
 */
package com.lanrobex.office.word.convert.doc.model;

import android.util.SparseIntArray;

import com.lanrobex.buffer.ByteArrayWriter;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.SimpleUnknownDataProperty;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;

/**
 * Binary-format character style properties writer.
 */
public final class CharacterPropertyWriter extends PropertyWriter {
  /**
   * The map converts values of property 0 into the values written under 18992; a value missing
   * from it is written as 0, the SparseIntArray default.
   */
  public CharacterPropertyWriter(SparseIntArray map) {
    codeMap = map;
  }

  /**
   * File codes written for each value of property 106.
   */
  private static final short[] propertyIds = { 0, 1, 3, 6, 4,
      7, 9, 10, 39, 11, 43, 27, 26, 25, 23, 55, 20, 2 };

  /**
   * Maps the values of property 0 to the values written to the file.
   */
  SparseIntArray codeMap;

  /**
   * Write properties shared between styles and character
   * sequences.
   *
   * @param prop The properties to serialize
   */
  private void writeCommon(ElementProperties prop) {
    if (prop != null) {

      // A revision container is written first: the copied properties recursively, then the
      // revision info, then code 10883 with byte 1. The reader copies everything read before that
      // code, so this order restores the copy.
      ContainerProperty insertContainer = (ContainerProperty) prop
          .getProperty(138);
      if (insertContainer != null) {
        RevisionsProperties revProps = (RevisionsProperties) insertContainer
            .getProperties();
        insertContainer = (ContainerProperty) revProps
            .getProperty(1805);
        if (insertContainer != null) {
          SpanProperties insertProps = (SpanProperties) insertContainer
              .getProperties();
          writeCommon(insertProps);
          writeRevisionInfo(prop);
          output.writeShort((short) 10883);
          output.writeByte((byte) 1);
        }
      }

      writeBooleanProperty(prop, 131, 2048);
      writeBooleanProperty(prop, 132, 2049);

      writeAuthorProperty(prop, 1811, 18436);
      writeDateProperty(prop, 1813, 26629);
      writeAuthorProperty(prop, 1810, 18531);
      writeDateProperty(prop, 1812, 26724);

      IntProperty intProp = (IntProperty) prop.getProperty(0);
      if (intProp != null) {
        int value = intProp.getValue();
        addShortSprm(18992, codeMap.get(value));
      }

      writeByteProperty(prop, 119, 10764);
      writeBooleanProperty(prop, 105, 2101);
      writeBooleanProperty(prop, 104, 2102);

      // Property 114 becomes two flags: 1 sets only 2103, 2 sets only 10835, and any other value
      // writes both false, which the reader folds back to 0.
      IntProperty positioning = (IntProperty) prop
          .getProperty(114);
      if (positioning != null) {
        addBooleanSprm(2103, positioning.getValue() == 1);
        addBooleanSprm(10835, positioning.getValue() == 2);
      }

      IntProperty underLine = (IntProperty) prop
          .getProperty(115);
      // Property 115 becomes four flags; for example 5 sets 2104 and 2105 and clears the rest,
      // which the reader's precedence folds back to 5.
      if (underLine != null) {
        int type = underLine.getValue();
        addBooleanSprm(2104,
            type == 4
                || type == 5);
        addBooleanSprm(2105,
            type == 1
                || type == 5);
        addBooleanSprm(2132, type == 3);
        addBooleanSprm(2136,
            type == 2);
      }

      writeBooleanProperty(prop, 127, 2106);
      writeBooleanProperty(prop, 128, 2107);

      writeBooleanProperty(prop, 116, 2108);
      IntProperty underLineType = (IntProperty) prop
          .getProperty(106);
      if (underLineType != null) {
        // The value indexes propertyIds directly, so it must lie from 0 to 17; for example 8
        // writes file code 39.
        addUnderlineStyle(propertyIds[underLineType.getValue()]);
      }
      writeIntProperty(prop, 117, 34880);
      writeIntProperty(prop, 107, 19011);
      writeIntProperty(prop, 130, 18501);
      writeByteProperty(prop, 112, 10824);

      writeIntProperty(prop, 100, 19023);
      writeIntProperty(prop, 102, 19024);
      writeIntProperty(prop, 103, 19025);

      writeIntProperty(prop, 129, 18514);

      writeBooleanProperty(prop, 123, 2138);

      writeIntProperty(prop, 101, 19038);

      writeColorProperty(prop, 108, 26736);

      writeShadingProperty(prop, 111, 110, 109, 51825);

      writeBorderProperty(prop, 120, 51826);
      writeColorProperty(prop, 113, 26743);
    }
  }

  /**
   * Writes the properties followed by a zero style reference.
   *
   * @param prop the properties to serialize, may be null
   * @return the buffer holding the written properties
   */
  public final ByteArrayWriter writeBase(ElementProperties prop) {
    output.reset();
    if (prop != null) {
      writeCommon(prop);
    }

    addIntSprm(27139, 0);
    addBooleanSprm(2133, true);
    return output;
  }

  /**
   * Writes span properties that refer to the given source style.
   *
   * @param props the properties to serialize, may be null
   * @param sourceStyle the value written with sprm 27139
   * @return the buffer holding the written properties
   */
  public final ByteArrayWriter writeSpan(SpanProperties props,
      int sourceStyle) {
    output.reset();

    if (props != null) {
      writeCommon(props);
    }

    // Byte 129 under 2050 makes the reader invert the style's value of property 116.
    addByteSprm(2050, (byte) 129);
    addIntSprm(27139, sourceStyle);
    addBooleanSprm(2054, true);

    addBooleanSprm(2133, true);
    return output;
  }

  /**
   * Like writeBase, but the style reference under 27139 is indexStyle.
   */
  public final ByteArrayWriter writeIndexed(ElementProperties prop,
      int indexStyle) {
    output.reset();
    if (prop != null) {
      writeCommon(prop);
    }
    addIntSprm(27139, indexStyle);
    addBooleanSprm(2133, true);
    return output;
  }

  /**
   * Writes no style reference; 2133 is added only when flag is true.
   */
  public final ByteArrayWriter writeFlagged(ElementProperties prop,
      boolean flag) {
    output.reset();
    if (prop != null) {
      writeCommon(prop);
    }
    if (flag) {
      addBooleanSprm(2133, true);
    }
    return output;
  }

  public final ByteArrayWriter writeWithDefault(
      ElementProperties prop, ElementProperties defaultProp) {
    output.reset();
    if (prop != null) {
      writeCommon(prop);
    }
    // When defaultProp holds a SimpleUnknownDataProperty under 1, its data location becomes the
    // style reference and 2058 and 2134 are added; otherwise a zero reference is written as in
    // writeBase.
    if ((defaultProp != null)
        && ((SimpleUnknownDataProperty) defaultProp
            .getProperty(1)) != null) {
      int dataLocation = ((SimpleUnknownDataProperty) defaultProp
          .getProperty(1)).getDataLocation();
      addIntSprm(27139, dataLocation);
      addBooleanSprm(2058, true);
      addBooleanSprm(2133, true);
      addBooleanSprm(2134, true);
    } else {
      addIntSprm(27139, 0);
      addBooleanSprm(2133, true);
    }
    return output;
  }
}

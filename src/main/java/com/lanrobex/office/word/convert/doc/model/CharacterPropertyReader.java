/*
 * Decodes a run of binary character property operations into a CharacterProperties object.
 * readInto reads each 16-bit operation code and gets the operand length from its top three bits.
 * It dispatches on the low bits to store a value in spanProperties or in a direct field, then
 * seeks past the operand so each iteration starts on the next code. After the loop it treats four
 * font fields as toggle codes and resolves them with applyToggle against the style's property 115,
 * then two more against property 114, rewriting those properties when any toggle changed. The
 * style field holds the style of the latest readInto call and is read by readToggleProperty during
 * the loop.
 */
package com.lanrobex.office.word.convert.doc.model;

import android.util.SparseIntArray;

import com.lanrobex.office.util.BooleanHolder;
import com.lanrobex.office.word.convert.doc.EOFStreamException;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;
import com.lanrobex.office.word.convert.doc.IOLEDataStream;
import com.lanrobex.office.word.convert.doc.WordContext;
import com.lanrobex.office.word.docmodel.properties.ArrayProperty;
import com.lanrobex.office.word.docmodel.properties.BooleanProperty;
import com.lanrobex.office.word.docmodel.properties.ColorProperty;
import com.lanrobex.office.word.docmodel.properties.ContainerProperty;
import com.lanrobex.office.word.docmodel.properties.HighlightProperty;
import com.lanrobex.office.word.docmodel.properties.IntProperty;
import com.lanrobex.office.word.docmodel.properties.RevisionsProperties;
import com.lanrobex.office.word.docmodel.properties.SpanProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;
import com.lanrobex.office.word.docmodel.style.SpanStyle;

import java.util.ArrayList;

/**
 * Binary-format character properties reader.
 */
public final class CharacterPropertyReader extends
    PropertyReader {
  /**
   * Maps one-byte underline codes read by operation 0x3E to the model value stored as property
   * 106, the inverse of CharacterPropertyWriter.propertyIds; for example file code 39 reads as 8,
   * and codes not listed read as 1.
   */
  static final SparseIntArray codeMap = new SparseIntArray();
  /**
   * Set at the start of each readInto call, and null when called from readDefault; toggle operands
   * with value 129 are resolved against its span properties.
   */
  SpanStyle style;
  boolean dirty = false;

  static {
    // Keys are appended in ascending order, which lets SparseIntArray.append add each pair at the
    // end instead of inserting it.
    codeMap.append(0, 0);
    codeMap.append(1, 1);
    codeMap.append(2, 17);
    codeMap.append(3, 2);
    codeMap.append(4, 4);
    codeMap.append(6, 3);
    codeMap.append(7, 5);
    codeMap.append(9, 6);
    codeMap.append(10, 7);
    codeMap.append(11, 9);
    codeMap.append(20, 16);
    codeMap.append(23, 14);
    codeMap.append(25, 13);
    codeMap.append(26, 12);
    codeMap.append(27, 11);
    codeMap.append(39, 8);
    codeMap.append(43, 10);
    codeMap.append(55, 15);
  }

  public CharacterPropertyReader(WordContext context) {
    super(context);
  }

  /**
   * Resolves a one-byte toggle code against oldValue: 0 gives false, 1 gives true, 128 keeps
   * oldValue and 129 inverts it. changed.value is set for 0, 1 and 129 only, and any other code
   * returns false without marking a change. For example 129 with oldValue true returns false and
   * marks the change.
   */
  private static boolean applyToggle(int code,
      boolean oldValue, BooleanHolder changed) {
    switch (code) {
    case 0:
      changed.value = true;
      return false;
    case 1:
      changed.value = true;
      return true;
    case 128:
      return oldValue;
    case 129:
      changed.value = true;
      return !oldValue;
    default:
      return false;
    }
  }

  /**
   * Reads a 4-byte value and stores the property built from it.
   */
  private static void readToggle(IOLEDataStream pStream,
      int code, SpanProperties properties) {
    properties.setProperty(code, createColor(pStream.readInt()));
  }

  /**
   * Read boolean property, where value is 0, 1, 129, meaning
   * off, on, toggle of style default.
   */
  private void readToggleProperty(IOLEDataStream pStream,
      int code, SpanProperties properties) {
    // Only 0, 1 and 129 set the property; any other byte, such as 128, leaves it unset.
    short type = pStream.readUnsignedByte();
    if (type == (short) 0) {
      properties.setProperty(code, BooleanProperty.FALSE);
    } else if (type == (short) 1) {
      properties.setProperty(code, BooleanProperty.TRUE);
    } else if (type == 129) {
      // For 129 the result is the inverse of the style's own value of the same property, which
      // counts as false when there is no style, no span properties or no such property, so 129
      // without a style stores TRUE.
      boolean defaultVal = false;
      if (style != null) {
        SpanProperties defaultProps = (SpanProperties) style
            .getSpanProperties();
        if (defaultProps != null) {
          BooleanProperty defaultProp = (BooleanProperty) defaultProps
              .getProperty(code);
          if (defaultProp != null) {
            defaultVal = defaultProp.getValue();
          }
        }
      }
      properties.setProperty(code,
          BooleanProperty.valueOf(!defaultVal));
    }
  }

  /**
   * Parses four bytes with DateTime and formats them as year-month-dayThour:minute:00Z; the year
   * is not padded and seconds are always written as 00.
   */
  private static String readDateTime(
      IOLEDataStream pStream) throws EOFStreamException {
    DateTime dateTime = new DateTime(pStream.readBytes(4));
    String year = String.valueOf(dateTime.getYear());
    String month = String.valueOf(dateTime.getMonth());
    String day = String.valueOf(dateTime.getDay());
    String hour = String.valueOf(dateTime.getHour());
    String min = String.valueOf(dateTime.getMinute());
    return year + "-" + padTwoDigits(month) + "-"
        + padTwoDigits(day) + "T" + padTwoDigits(hour)
        + ":" + padTwoDigits(min) + ":00Z";
  }

  private static String padTwoDigits(String num) {
    // Numbers below 10, including negatives, get a leading zero, so "7" becomes "07" while "12"
    // stays as is.
    if (Integer.valueOf(num).intValue() < 10) {
      return "0" + num;
    } else {
      return num;
    }
  }

  /**
   * Creates fresh properties and fills them with readInto, resolving toggles against the given
   * style.
   */
  public final CharacterProperties read(
      IOLEDataStream pStream, SpanStyle style)
      throws EOFStreamException {
    CharacterProperties properties = new CharacterProperties();
    readInto(pStream, properties, style);
    return properties;
  }

  public final void readInto(IOLEDataStream pStream,
      CharacterProperties properties, SpanStyle inputStyle)
      throws EOFStreamException {
    this.style = inputStyle;
    while (!pStream.isAtEnd()) {
      short code = pStream.readShort();

      // the top three bits of the code select the operand size
      int len = getOperandSize(pStream, (byte) ((code & 0xe000) >> 13),
          code);

      // Operand start. The seek after the switch moves to here plus len, so cases that read fewer
      // bytes than len, or none as in the default case, still leave the stream at the next code.
      long position = pStream.getPosition();

      // Only the low nine bits name the operation, and the byte cast keeps just the low eight and
      // sign-extends them, so 0x83 becomes -125 and 0x89 becomes -119, which is why those cases
      // are negative.
      int operationCode = (byte) (code & (short) 511);
      switch (operationCode) {
      // Copies the span properties read so far in this run into revision property 1805 under 138;
      // properties read after this code are not in the copy. CharacterPropertyWriter writes the
      // copied properties before code 10883, whose low bits select this case.
      case -125:
        RevisionsProperties revisions = new RevisionsProperties();
        revisions.setProperty(1805, new ContainerProperty(
            properties.spanProperties.copy()));
        properties.spanProperties.setProperty(138,
            new ContainerProperty(revisions));
        break;
      // Stores a fixed string for 198, skips a byte and a short, and reads the following four
      // bytes as a date for 197.
      case -119:
        properties.spanProperties.setProperty(198,
            new StringProperty("unknow"));
        pStream.readByte();
        pStream.readShort();
        properties.spanProperties.setProperty(197,
            new StringProperty(readDateTime(pStream)));
        break;
      case 0:
        readToggleProperty(pStream, 131,
            properties.spanProperties);
        break;
      case 1:
        readToggleProperty(pStream, 132,
            properties.spanProperties);
        break;
      case 2:
        readToggleProperty(pStream, 116,
            properties.spanProperties);
        break;
      case 3:
        properties.pictureOffset = pStream.readInt();
        break;
      // Stores a fixed string without reading the operand; the seek after the switch skips it.
      case 4:
        properties.spanProperties.setProperty(1811,
            new StringProperty("unknow"));
        break;
      case 5:
        properties.spanProperties.setProperty(1813,
            new StringProperty(readDateTime(pStream)));
        break;
      case 6:
        properties.fieldFlags = pStream.readByte();
        break;
      case 9:
        // The operand is mapped through context.getPieceEnd; on -1 only the special character is
        // recorded and properties 100 and 103 stay unset.
        int surroundingIndex = context.getPieceEnd(pStream
            .readUnsignedShort());
        char specialChar = (char) pStream.readUnsignedShort();
        properties.hasSpecialChar = true;
        properties.specialChar = specialChar;
        if (surroundingIndex != -1) {
          properties.spanProperties.setProperty(100,
              IntProperty.valueOf(surroundingIndex));
          properties.spanProperties.setProperty(103,
              IntProperty.valueOf(surroundingIndex));
        }
        break;
      case 0xA:
        // Any nonzero byte counts as bold.
        properties.isBold = pStream.readByte() != 0;
        break;
      case 0xC:
        short code2 = pStream.readUnsignedByte();
        properties.spanProperties.setProperty(119,
            HighlightProperty.fromIndex(code2));
        break;
      case 0x15:
        properties.spanProperties.setProperty(134,
            IntProperty.valueOf(pStream.readInt()));
        break;
      case 0x16:
        properties.spanProperties.setProperty(135,
            IntProperty.valueOf(pStream.readInt()));
        break;
      case 0x17:
        properties.spanProperties.setProperty(136,
            IntProperty.valueOf(pStream.readInt()));
        break;
      case 0x30:
        // Mapped through context.getSectorOffset; a result of -1 leaves property 0 unset.
        int hyperIndex = context.getSectorOffset(pStream
            .readUnsignedShort());
        if (hyperIndex != -1) {
          properties.spanProperties.setProperty(0,
              IntProperty.valueOf(hyperIndex));
        }
        break;
      case 0x35:
        readToggleProperty(pStream, 105,
            properties.spanProperties);
        break;
      case 0x36:
        readToggleProperty(pStream, 104,
            properties.spanProperties);
        break;
      case 0x37:
        // The three font bytes here, and those of 0x53, 0x54 and 0x58, are kept raw; after the
        // loop they are read as toggle codes for properties 114 and 115.
        properties.fontIndexAscii = pStream
            .readUnsignedByte();
        break;
      case 0x38:
        properties.fontIndexEastAsia = pStream
            .readUnsignedByte();
        break;
      case 0x39:
        properties.fontIndexComplex = pStream
            .readUnsignedByte();
        break;
      case 0x3A:
        readToggleProperty(pStream, 127,
            properties.spanProperties);
        break;
      case 0x3B:
        readToggleProperty(pStream, 128,
            properties.spanProperties);
        break;
      case 0x3C:
        readToggleProperty(pStream, 116,
            properties.spanProperties);
        break;
      case 0x3E:
        SpanProperties span = properties.spanProperties;
        // The byte is signed, so values of 128 and up become negative keys, which codeMap lacks,
        // and they read as 1 like any other unlisted code.
        byte lineStyleCode = pStream.readByte();
        span.setProperty(106, IntProperty
            .valueOf(codeMap.get(lineStyleCode, 1)));
        break;
      case 0x40:
        short superScriptCode = pStream.readShort();
        properties.spanProperties.setProperty(117,
            IntProperty.valueOf(superScriptCode));
        break;
      case 0x42:
        short colorCode = pStream.readUnsignedByte();
        // Set only when 108 is still absent, so a four-byte color from operation 0x70 earlier in
        // the same run takes precedence; index 0 means automatic color.
        if (properties.spanProperties.getProperty(108) == null) {
          ColorProperty color = colorCode == 0 ? ColorProperty.AUTO
              : new ColorProperty(HighlightProperty.getHighlightColor(colorCode));
          properties.spanProperties.setProperty(108, color);
        }
        break;
      case 0x43:
        int yoffset = pStream.readUnsignedShort();
        properties.spanProperties.setProperty(107,
            IntProperty.valueOf(yoffset));
        break;
      case 0x45:
        short majority = pStream.readShort();
        properties.spanProperties.setProperty(130,
            IntProperty.valueOf(majority));
        break;
      case 0x48:
        short effectType = pStream.readUnsignedByte();
        properties.spanProperties.setProperty(112,
            IntProperty.valueOf(effectType));
        break;
      case 0x4F:
        surroundingIndex = context.getPieceEnd(pStream
            .readUnsignedShort());
        if (surroundingIndex != -1) {
          properties.spanProperties.setProperty(100,
              IntProperty.valueOf(surroundingIndex));
        }
        break;
      case 0x50:
        surroundingIndex = context.getPieceEnd(pStream
            .readUnsignedShort());
        if (surroundingIndex != -1) {
          properties.spanProperties.setProperty(102,
              IntProperty.valueOf(surroundingIndex));
        }
        break;
      case 0x51:
        surroundingIndex = context.getPieceEnd(pStream
            .readUnsignedShort());
        if (surroundingIndex != -1) {
          properties.spanProperties.setProperty(103,
              IntProperty.valueOf(surroundingIndex));
        }
        break;
      case 0x52:
        short code12 = pStream.readShort();
        properties.spanProperties.setProperty(129,
            IntProperty.valueOf(code12));
        break;
      case 0x53:
        properties.fontIndexHAnsi = pStream
            .readUnsignedByte();
        break;
      case 0x54:
        properties.fontSize = pStream
            .readUnsignedByte();
        break;
      case 0x57:
        SpanProperties revisionSpan = properties.spanProperties;
        // Always copies exactly seven raw bytes into a list of Byte objects for property 137; the
        // seek after the switch still realigns to len.
        byte[] revisionData = new byte[7];
        pStream.readInto(revisionData);
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < revisionData.length; i++) {
          list.add(Byte.valueOf(revisionData[i]));
        }
        revisionSpan.setProperty(137, new ArrayProperty(list));
        break;
      case 0x58:
        properties.fontSizeComplex = pStream
            .readUnsignedByte();
        break;
      case 0x5A:
        readToggleProperty(pStream, 123,
            properties.spanProperties);
        break;
      case 0x5E:
        surroundingIndex = context.getPieceEnd(pStream
            .readUnsignedShort());
        if (surroundingIndex != -1) {
          properties.spanProperties.setProperty(101,
              IntProperty.valueOf(surroundingIndex));
        }
        break;
      case 0x63:
        properties.spanProperties.setProperty(1810,
            new StringProperty("unknow"));
        break;
      case 0x64:
        properties.spanProperties.setProperty(1812,
            new StringProperty(readDateTime(pStream)));
        break;
      case 0x65:
        applyBorder80(pStream, properties.spanProperties, 120);
        break;
      case 0x66:
        applyShading80(pStream, properties.spanProperties, 111, 110,
            109);
        break;
      case 0x70:
        // Reads a four-byte value through readToggle into 108; operation 0x77 does the same for
        // 113.
        readToggle(pStream, 108, properties.spanProperties);
        break;
      case 0x71:
        applyShading(pStream, properties.spanProperties, 111, 110,
            109);
        break;
      case 0x72:
        applyBorder(pStream, properties.spanProperties, 120);
        break;
      case 0x77:
        readToggle(pStream, 113, properties.spanProperties);
        break;
      // Unknown operations are ignored; their operands are skipped by the seek.
      default:
        break;
      }
      pStream.seek(IOLEDataStream.SeekType.begin, (position + len));
    }

    // The style's value of 115 is the base for the four toggles below, and it is -1 when there is
    // no style or no such property. East Asia starts true when the base is 4 or 5, complex when it
    // is 1 or 5, size when it is 3 and size complex when it is 2.
    int tempUnderline = -1;
    if (style != null) {
      tempUnderline = ((SpanProperties) style.getSpanProperties()).getInt(115,
          -1);
    }
    BooleanHolder eastAsiaHolder = new BooleanHolder();
    eastAsiaHolder.value = false;
    boolean eastAsiaSet = applyToggle(
        properties.fontIndexEastAsia,
        tempUnderline == 4 || tempUnderline == 5,
        eastAsiaHolder);

    BooleanHolder complexHolder = new BooleanHolder();
    complexHolder.value = false;
    boolean complexSet = applyToggle(
        properties.fontIndexComplex,
        tempUnderline == 1 || tempUnderline == 5,
        complexHolder);

    BooleanHolder sizeHolder = new BooleanHolder();
    sizeHolder.value = false;
    boolean sizeSet = applyToggle(properties.fontSize,
        tempUnderline == 3, sizeHolder);

    BooleanHolder sizeComplexHolder = new BooleanHolder();
    sizeComplexHolder.value = false;
    boolean sizeComplexSet = applyToggle(
        properties.fontSizeComplex,
        tempUnderline == 2, sizeComplexHolder);

    // 115 is rewritten only when some toggle changed. Precedence picks 5 when both east Asia and
    // complex are true, then 4, 1, 3 and 2, else 0. For example, base 5 with fontIndexEastAsia 129
    // and fontIndexComplex 128 turns east Asia false and keeps complex true, giving 1.
    if (eastAsiaHolder.value || complexHolder.value
        || sizeHolder.value || sizeComplexHolder.value) {
      if (eastAsiaSet && complexSet) {
        properties.spanProperties
            .setProperty(
                115,
                IntProperty
                    .valueOf(5));
      } else if (eastAsiaSet) {
        properties.spanProperties
            .setProperty(
                115,
                IntProperty
                    .valueOf(4));
      } else if (complexSet) {
        properties.spanProperties
            .setProperty(
                115,
                IntProperty
                    .valueOf(1));
      } else if (sizeSet) {
        properties.spanProperties
            .setProperty(
                115,
                IntProperty
                    .valueOf(3));
      } else if (sizeComplexSet) {
        properties.spanProperties
            .setProperty(115,
                IntProperty.valueOf(2));
      } else {
        properties.spanProperties
            .setProperty(
                115,
                IntProperty
                    .valueOf(0));
      }
    }
    // Property 114 is resolved the same way: ascii starts true for base 1 and hansi for base 2.
    // When either toggle changed, the result is 1 if ascii is set, else 2 if hansi is set, else 0.
    int tempEmphasis = -1;
    if (style != null) {
      tempEmphasis = ((SpanProperties) style.getSpanProperties()).getInt(114,
          -1);
    }
    BooleanHolder asciiHolder = new BooleanHolder();
    asciiHolder.value = false;
    boolean asciiSet = applyToggle(
        properties.fontIndexAscii, tempEmphasis == 1,
        asciiHolder);

    BooleanHolder hansiHolder = new BooleanHolder();
    hansiHolder.value = false;
    boolean hansiSet = applyToggle(
        properties.fontIndexHAnsi, tempEmphasis == 2,
        hansiHolder);

    if ((asciiHolder.value || hansiHolder.value)) {
      if (asciiSet) {
        properties.spanProperties.setProperty(114,
            IntProperty.valueOf(1));
      } else if (hansiSet) {
        properties.spanProperties.setProperty(114,
            IntProperty.valueOf(2));
      } else {
        properties.spanProperties.setProperty(114,
            IntProperty.valueOf(0));
      }
    }
  }

  /**
   * Reads without a style, so 129 toggles resolve against false and both toggle bases are -1.
   */
  public final CharacterProperties readDefault(
      IOLEDataStream pStream) throws EOFStreamException {
    CharacterProperties properties = new CharacterProperties();
    readInto(pStream, properties, null);
    return properties;
  }
}

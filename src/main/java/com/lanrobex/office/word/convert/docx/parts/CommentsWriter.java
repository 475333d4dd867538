/*
 * Writes the body of the comments part. For each comment entry that has properties, it emits a
 * comment element with an id, an author, an optional UTC date and optional initials, then writes
 * the entry's own range as rows through the inherited writer. Before each entry's rows are
 * written, the section writer and the inherited document field are pointed at that entry's range.
 * A running offset, the summed sizes of the ranges already written, is passed to the section
 * writer so positions carry on from one comment to the next.
 */
package com.lanrobex.office.word.convert.docx.parts;

import com.lanrobex.office.OOXML.writers.XmlWriter;
import com.lanrobex.office.word.convert.docx.DocxElementNames;
import com.lanrobex.office.word.convert.docx.DocxWriterContext;
import com.lanrobex.office.word.docmodel.PropertyProvider;
import com.lanrobex.office.word.docmodel.RangeEditor;
import com.lanrobex.office.word.docmodel.properties.DateProperty;
import com.lanrobex.office.word.docmodel.properties.ElementProperties;
import com.lanrobex.office.word.docmodel.properties.StringProperty;

import java.util.Calendar;

public final class CommentsWriter extends AbstractBodyWriter {
	public CommentsWriter(final DocxWriterContext documentWriterContext) {
		super(documentWriterContext, "comments".getBytes());
	}

	@Override
	public final void writeContent(final XmlWriter xmlWriter) {
		final PropertyProvider provider = this.context.getState()
				.getComments();
		// The offset starts at zero and grows only after an entry is written. For example, with
		// entry sizes 5 and 3, the first comment gets offset 0 and the second gets 5.
		final int countEntries = provider.countEntries();
		int offset = 0;
		for (int i = 0; i < countEntries; ++i) {
			final ElementProperties propertiesAt = provider
					.getPropertiesAt(i);
			// Entries with null properties write nothing and add nothing to the offset. They still
			// use up their index, so written ids can skip numbers.
			if (propertiesAt != null) {
				final RangeEditor rangeAt = provider.getRangeAt(i);
				// The range must be set on the section writer and on document before writeRows
				// runs, because writeRows reads from whatever range these currently hold.
				this.sectionWriter.setRange(rangeAt);
				super.document = rangeAt;
				this.sectionWriter.setOffset(offset);
				xmlWriter.writeStartElementName(DocxElementNames.COMMENT);
				// The id is the entry's index in the provider, not a count of the comments written
				// so far.
				xmlWriter.writeIntAttribute(DocxElementNames.ID, i);
				final StringProperty authorProperty = (StringProperty) propertiesAt
						.getProperty(1400);
				// Without property 1400, the literal "auth" is written as the author, so the
				// attribute is always present.
				if (authorProperty == null) {
					xmlWriter.writeStringAttribute(DocxElementNames.AUTHOR,
							"auth");
				} else {
					xmlWriter.writeStringAttribute(DocxElementNames.AUTHOR,
							authorProperty.getValue());
				}
				final DateProperty dateProperty = (DateProperty) propertiesAt
						.getProperty(1402);
				if (dateProperty != null) {
					// UTC timestamp in the form yyyy-MM-ddTHH:mm:ssZ
					// The fields are read in UTC, whatever zone the stored calendar has.
					final Calendar calendar = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
					calendar.setTimeInMillis(dateProperty.getCalendar().getTimeInMillis());
					// Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH,
					// HOUR_OF_DAY, MINUTE and SECOND.
					final int year = calendar.get(1);
					String yearText;
					// The absolute year is padded on the left with zeros to four digits. For
					// example, 987 becomes "0987", and 12345 stays as it is.
					for (yearText = String.valueOf(Math.abs(year)); yearText.length() < 4; yearText = "0"
							+ yearText) {
						if (year < 0) {
							yearText = "-" + yearText;
						}
					}
					String date = String.valueOf(yearText) + "-";
					final String month;
					// MONTH counts from zero, so 1 is added. For example, index 2 gives "3", which
					// is padded to "03".
					if ((month = String.valueOf(calendar
							.get(2) + 1)).length() == 1) {
						date = String.valueOf(date) + "0"
								+ month + "-";
					} else {
						date = String.valueOf(date) + month + "-";
					}
					final String day;
					if ((day = String.valueOf(calendar.get(5)))
							.length() == 1) {
						date = String.valueOf(date) + "0"
								+ day;
					} else {
						date = String.valueOf(date) + day;
					}
					String dateTime = String.valueOf(date) + "T";
					final String hour;
					// Hours use the 24-hour field. For example, 9 becomes "09" and 17 stays "17".
					// Minutes and seconds below are padded the same way.
					if ((hour = String.valueOf(calendar.get(11)))
							.length() == 1) {
						dateTime = String.valueOf(dateTime) + "0"
								+ hour + ":";
					} else {
						dateTime = String.valueOf(dateTime) + hour + ":";
					}
					final String minute;
					if ((minute = String.valueOf(calendar.get(12)))
							.length() == 1) {
						dateTime = String.valueOf(dateTime) + "0"
								+ minute + ":";
					} else {
						dateTime = String.valueOf(dateTime) + minute + ":";
					}
					final String second;
					if ((second = String.valueOf(calendar.get(13)))
							.length() == 1) {
						dateTime = String.valueOf(dateTime) + "0"
								+ second;
					} else {
						dateTime = String.valueOf(dateTime) + second;
					}
					// The text is built only from digits, '-', 'T', ':' and 'Z', so it is written
					// raw without escaping.
					xmlWriter
							.writeRawAttribute(
									DocxElementNames.DATE,
									(String.valueOf(dateTime) + "Z")
											.getBytes());
				}
				final StringProperty initialsProperty = (StringProperty) propertiesAt
						.getProperty(1401);
				if (initialsProperty != null) {
					xmlWriter.writeStringAttribute(
							DocxElementNames.INITIALS,
							initialsProperty.getValue());
				}
				xmlWriter.endStartTag();
				// Rows run from 0 up to the range size. The same size is then added to the offset
				// for the next comment.
				final int length = rangeAt.getSize();
				this.writeRows(xmlWriter, 0, length);
				offset += length;
				xmlWriter.writeEndElement(DocxElementNames.COMMENT);
			}
		}
	}
}

/*
 * Builds styled text for a logical range of the layout tree's document, including list labels,
 * with spans from nine resolvers. The whole build is synchronized on the tree. Each loop step
 * appends the rest of one run plus the next run's first character, then lets every resolver close
 * the spans that end there.
 */
package com.lanrobex.office.word.loader.spans;

import android.text.SpannableStringBuilder;

import com.lanrobex.office.util.IntHolder;
import com.lanrobex.office.word.docmodel.properties.NoteAwareProperties;
import com.lanrobex.office.word.docmodel.properties.ParagraphPropertiesResolver;
import com.lanrobex.office.word.view.format.LayoutBoxTree;

import java.lang.ref.WeakReference;

import junit.framework.Assert;

public final class SpannedTextBuilder {
	/**
	 * Resolvers keep state between runs, so reuse relies on reset at the start of every build;
	 * once collected, the array is rebuilt.
	 */
	private static WeakReference cachedFactories = new WeakReference((Object)null);

	public static CharSequence buildSpannedText(LayoutBoxTree tree, int startLogical, int endLogical) {
		synchronized(tree) {
			Assert.assertTrue(startLogical >= 0);
			Assert.assertTrue(startLogical <= endLogical);
			if(startLogical == endLogical) {
				return null;
			} else {
				SpanRunIterator runs = new SpanRunIterator(tree, startLogical, endLogical);
				if(!runs.hasRun()) {
					return null;
				} else {
					SpanResolver[] resolvers = (SpanResolver[])cachedFactories.get();
					if(resolvers == null) {
						resolvers = new SpanResolver[]{new BoldItalicSpanFactory(), new ForegroundColorSpanFactory(), new HighlightSpanFactory(), new UnderlineSpanFactory(), new StrikethroughSpanFactory(), new ScriptSpanFactory(), new FontSizeSpanFactory(), new TypefaceSpanFactory(), new HyperlinkSpanFactory()};
						cachedFactories = new WeakReference(resolvers);
					}

					int count = resolvers.length;

					for(int index = 0; index < count; ++index) {
						SpanResolver resolver = resolvers[index];
						runs.getRunProps();
						NoteAwareProperties charProps = runs.getCharProps();
						runs.getContainer();
						resolver.reset(charProps);
					}

					SpannableStringBuilder builder = new SpannableStringBuilder();
					builder.append(runs.currentChar());
					IntHolder start = new IntHolder();

					while(true) {
						boolean removeRun = runs.getCharProps().checkNoteMarks();

						runs.advance();
						runs.appendTo(builder);
						if(runs.hasRun()) {
							builder.append(runs.currentChar());
						}

						if(removeRun) {
							// drop the last character of this run instead of styling it
							int removeIndex = -1 + builder.length();
							if(runs.hasRun()) {
								--removeIndex;
							}

							builder.delete(removeIndex, 1 + removeIndex);
						} else {
							int resolverCount = resolvers.length;

							for(int index = 0; index < resolverCount; ++index) {
								SpanResolver resolver = resolvers[index];
								// end is the builder index of the next run's first character,
								// where the old value's span stops; after the last run it is the
								// full length.
								int end = builder.length();
								Object span;
								if(runs.hasRun()) {
									end += -1;
									ParagraphPropertiesResolver runProps = runs.getRunProps();
									NoteAwareProperties charProps = runs.getCharProps();
									runs.getContainer();
									span = resolver.update(runProps, charProps, end, start);
								} else {
									span = resolver.resolve(tree.docModel, start);
								}

								if(span != null) {
									// A span that would end right after a newline is cut short by
									// one, so it stops before the line break.
									if(builder.charAt(end - 1) == 10) {
										end += -1;
									}

									// Flag 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE, so text
									// inserted at a span's end extends that span.
									builder.setSpan(span, start.value, end, 34);
								}
							}
						}

						if(!runs.hasRun()) {
							break;
						}
					}

					return builder;
				}
			}
		}
	}
}

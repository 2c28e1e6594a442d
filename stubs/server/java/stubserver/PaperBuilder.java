/*
 * Stand-in server: lays out a question paper as a PDF (PDFBox): the paper's details in its header,
 * each chosen question's image with its marks, and the answers after them when asked for.
 */
package stubserver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

class PaperBuilder {
    private static final float MARGIN = 50;

    private final PDDocument document = new PDDocument();
    private final PDType1Font regular = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
    private final PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
    private PDPageContentStream content;
    private float y;

    /**
     * An entry of the paper: its number, its marks and its question and answer images.
     */
    static class Entry {
        final int number;
        final int marks;
        final byte[] question;
        final byte[] answer;

        Entry(int number, int marks, byte[] question, byte[] answer) {
            this.number = number;
            this.marks = marks;
            this.question = question;
            this.answer = answer;
        }
    }

    byte[] build(List<String> headerLines, List<Entry> entries, boolean withAnswers) throws IOException {
        try {
            newPage();
            for (int i = 0; i < headerLines.size(); i++) {
                text(headerLines.get(i), i == 0 ? bold : regular, i == 0 ? 16 : 11);
            }
            y -= 10;
            for (Entry entry : entries) {
                text("Q." + entry.number + "  (" + entry.marks + (entry.marks == 1 ? " mark)" : " marks)"), bold, 11);
                image(entry.question);
            }
            if (withAnswers) {
                y -= 10;
                text("Answers", bold, 14);
                for (Entry entry : entries) {
                    text("A." + entry.number, bold, 11);
                    image(entry.answer);
                }
            }
            content.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        } finally {
            document.close();
        }
    }

    private void newPage() throws IOException {
        if (content != null) content.close();
        PDPage page = new PDPage(PDRectangle.A4);
        document.addPage(page);
        content = new PDPageContentStream(document, page);
        y = page.getMediaBox().getHeight() - MARGIN;
    }

    private void text(String line, PDType1Font font, float size) throws IOException {
        if (y - size < MARGIN) newPage();
        y -= size + 6;
        content.beginText();
        content.setFont(font, size);
        content.newLineAtOffset(MARGIN, y);
        content.showText(line);
        content.endText();
    }

    private void image(byte[] png) throws IOException {
        PDImageXObject image = PDImageXObject.createFromByteArray(document, png, "image");
        float width = Math.min(image.getWidth(), PDRectangle.A4.getWidth() - 2 * MARGIN);
        float height = image.getHeight() * width / image.getWidth();
        if (y - height < MARGIN) newPage();
        y -= height + 4;
        content.drawImage(image, MARGIN, y, width, height);
    }
}

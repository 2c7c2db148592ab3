/*
 * Builds a one-page PDF whose only content is the image. The page is made from the image's width
 * and height with zero margins, so the image fills it exactly. Any failure is logged and not
 * rethrown, so a caller cannot tell from the call whether the file was written.
 */
package tormemex.corp.notebook.pro.im.ex;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;

/**
 * Writes an image into a PDF of one page of the image's size.
 */
public class PDFActivity {

	/**
	 * type is 0 for a jpg or jpeg and 1 for a png; the image reader tells them apart by itself.
	 */
	public void createPdf(String imagePath, String pdfPath, int type) {
		try {
			Image image = Image.getInstance(imagePath);
			Document document = new Document(new Rectangle(image.getWidth(), image.getHeight()), 0, 0, 0, 0);
			// The writer must be bound before open(), and close() finishes the file, so this call
			// order has to stay.
			PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
			document.open();
			document.add(image);
			document.close();
		} catch (Exception e) {
			android.util.Log.e("PDFActivity", "cannot write " + pdfPath, e);
		}
	}
}

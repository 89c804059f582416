/*
 * Checks a BooksView backed by a real BookService: its lazy model pages and resolves rows by key,
 * getBookFromId falls back to the first book, and the service slices pages out of 80 generated
 * books.
 */
package com.priletro.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.primefaces.model.SortOrder;

public class BooksViewTest {

    private BooksView view;

    @Before
    public void init() {
        view = new BooksView();
        view.setService(new BookService());
        view.init();
    }

    @Test
    public void lazyModelPagesAndSelects() {
        // Second page of ten: offset 10 must start at book 10 and report a total of 80.
        List<Book> page = view.getLazyModel().load(10, 10, null, SortOrder.UNSORTED, Collections.emptyMap());
        assertEquals(10, page.size());
        assertEquals(view.getBooks().get(10).getTitle(), page.get(0).getTitle());
        assertEquals(80, view.getLazyModel().getRowCount());

        Book book = page.get(3);
        // Round trip: a page entry's row key must resolve back to a book with the same id.
        assertEquals(book.getId(), view.getLazyModel().getRowData((String) view.getLazyModel().getRowKey(book)).getId());
    }

    @Test
    public void bookFromIdFallsBackToTheFirst() {
        assertEquals("AISNE      PB", view.getBookFromId("002").getTitle());
        // An unknown id gives the first book instead of null.
        assertEquals(view.getBooks().get(0), view.getBookFromId("unknown"));
    }

    @Test
    public void serviceGivesAPageOfBooks() {
        BookService service = new BookService();
        List<Book> books = service.getBooks(10, 10);
        assertEquals(10, books.size());
        assertEquals(service.createBooks(80).get(10).getTitle(), books.get(0).getTitle());
        // Offset 75 with size 10 leaves five of 80 books; an offset past the end gives an empty
        // list.
        assertEquals(5, service.getBooks(75, 10).size());
        assertTrue(service.getBooks(100, 10).isEmpty());
    }
}

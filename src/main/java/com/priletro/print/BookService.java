/*
 * Supplies a fixed set of sample Book records as one application-wide bean, and returns a page of
 * that set on request. getBooks builds the whole set through createBooks and then copies the
 * requested slice out of it.
 */
package com.priletro.print;

import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;

@ManagedBean(name = "bookService")
@ApplicationScoped
public class BookService {


    /**
     * The size argument is not used: the result is always 80 books, eight fixed entries repeated
     * ten times, so ids repeat (for example "973" appears twice in each pass).
     */
    public List<Book> createBooks(int size){
        List<Book> books = new ArrayList<>();
        for(int i=0;i<10;i++){
            books.add( new Book("357", "MOSELLE  PJ,  Est", "MOSEL", "P", "2019") );
            books.add( new Book("457", "MOSELLE  PJ,  Ouest", "MOSEL", "P", "2019") );
            books.add( new Book("331", "GARONNE (HAUTE) PJ, Toulouse", "HGARO", "P", "2019") );
            books.add( new Book("431", "GARONNE (HAUTE) PJ, périphérie", "HGARO", "P", "2019") );
            books.add( new Book("973", "GUYANE PB", "GUYAN", "A", "2019") );
            books.add( new Book("973", "GUYANE PJ", "GUYAN", "P", "2019") );
            books.add( new Book("002", "AISNE      PB", "AISNE", "A", "2019") );
            books.add( new Book("021", "CÔTE D' OR PB", "COTOR", "A", "2019") );
        }
        return books;
    }

    public List<Book> getBooks(int from, int size) {
        List<Book> books = createBooks(from + size);
        // Both bounds are clamped to the list size, so a start past the end gives an empty list.
        // For example, from=75 and size=10 gives subList(75, 80), which is five books. The copy
        // means the caller's list does not share a backing list with the built one.
        return new ArrayList<>(books.subList(Math.min(from, books.size()), Math.min(from + size, books.size())));
    }

}

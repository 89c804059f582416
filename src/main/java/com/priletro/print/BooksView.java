/*
 * Backs a view-scoped book page. On construction it asks the injected service for sample books
 * twice: one set is wrapped in a LazyBookDataModel and the other is kept as a plain list for
 * lookup by id. It also holds the currently selected book for as long as the view lives, and it is
 * Serializable so the view state can be stored between requests.
 */
package com.priletro.print;

import java.io.Serializable;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import org.primefaces.model.LazyDataModel;

@ManagedBean(name = "planning")
@ViewScoped
public class BooksView implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Book> books;
    private LazyDataModel<Book> lazyModel;

    @ManagedProperty("#{bookService}")
    private BookService service;

    private Book selectedBook;

    @PostConstruct
    public void init() {
        // The two createBooks calls each build new Book objects, so a book returned by
        // getBookFromId is never the same instance as the matching entry in lazyModel.
        lazyModel = new LazyBookDataModel(service.createBooks(200));
        books = service.createBooks(200);
    }

    public List<Book> getBooks() {
        return books;
    }

    /**
     * Does a linear scan and returns the first book whose id equals bid, so with repeated ids the
     * earliest entry wins. An unknown id falls back to the first book rather than null.
     */
    public Book getBookFromId(String bid){
        for(Book b:books){
            if(b.getId().equals(bid)){
                return b;
            }
        }
        return books.get(0);
    }

    public LazyDataModel<Book> getLazyModel() {
        return lazyModel;
    }

    public void setLazyModel(LazyDataModel<Book> lazyModel) {
        this.lazyModel = lazyModel;
    }

    public Book getSelectedBook() {
        return selectedBook;
    }

    public void setSelectedBook(Book selectedBook) {
        this.selectedBook = selectedBook;
    }

    public BookService getService() {
        return service;
    }

    public void setService(BookService service) {
        this.service = service;
    }
}

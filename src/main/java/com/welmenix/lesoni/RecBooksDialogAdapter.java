/*
 * Works the same way as RecBooksAdapter, but inflates rec_books_layout2 for the books dialog. It
 * binds through RecBooksAdapter.ViewHolder, so that layout must carry the ids bookImg,
 * bookDescript and cardView_recy_books.
 */
package com.welmenix.lesoni;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

public class RecBooksDialogAdapter extends RecyclerView.Adapter<RecBooksAdapter.ViewHolder>
{
    private ArrayList<LsnModel> booksList;

    @NonNull
    @Override
    public RecBooksAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rec_books_layout2,parent,false);
        // Because the holder is RecBooksAdapter's static class, its package-private fields can be
        // reached from onBindViewHolder here.
        return new RecBooksAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecBooksAdapter.ViewHolder holder, int position)
    {
        // The cover text is HTML and is rendered with its formatting rather than shown as raw
        // tags.
        holder.bookDescript.setText(Html.fromHtml(booksList.get(position).getBookCoverTxt()));
        Glide.with(holder.bookImg.getContext()).load(booksList.get(position).getBookCoverImg()).into(holder.bookImg);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The book's "nav" key goes to ContentsActivity, which uses it to find this book's
                // contents.
                view.getContext().startActivity(new Intent(view.getContext(),ContentsActivity.class)
                        .putExtra("nav",booksList.get(position).getNav()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // This fails until setBooksList has supplied a list.
        return booksList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView bookImg;
        private TextView bookDescript;
        private MaterialCardView cardView;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);

            bookImg=itemView.findViewById(R.id.bookImg);
            bookDescript=itemView.findViewById(R.id.bookDescript);
            cardView=itemView.findViewById(R.id.cardView_recy_books);
        }
    }
    public void setBooksList(ArrayList<LsnModel> booksList)
    {
        this.booksList=booksList;
        // The whole list is replaced, so every visible row is redrawn.
        notifyDataSetChanged();
    }
}

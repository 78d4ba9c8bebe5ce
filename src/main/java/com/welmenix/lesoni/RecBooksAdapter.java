/*
 * Shows each book as a card with its HTML description and cover image, and opens ContentsActivity
 * with that book's "nav" value when the card is tapped. booksList starts null, so setBooksList
 * must be called before the RecyclerView asks for the item count.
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

public class RecBooksAdapter extends RecyclerView.Adapter<RecBooksAdapter.ViewHolder>
{
    private ArrayList<LsnModel> booksList;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
       View view=LayoutInflater.from(parent.getContext())
               .inflate(R.layout.rec_books_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // Html.fromHtml renders the description's markup, such as bold or line breaks, instead of
        // showing the raw tags.
        holder.bookDescript.setText(Html.fromHtml(booksList.get(position).getBookCoverTxt()));
        Glide.with(holder.bookImg.getContext()).load(booksList.get(position).getBookCoverImg()).into(holder.bookImg);

        // The click handler captures the position at bind time. A fresh listener replaces the old
        // one on each rebind, so a recycled card always opens its current book.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(),ContentsActivity.class)
                        .putExtra("nav",booksList.get(position).getNav()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return booksList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView bookImg;
        TextView bookDescript;
        MaterialCardView cardView;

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
        // Every row is rebound because the whole list reference has been replaced.
        notifyDataSetChanged();
    }
}

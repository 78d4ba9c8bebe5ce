/*
 * Binds lesson records to card rows in a RecyclerView and turns a tap on a card into a
 * PagesActivity launch. The list arrives through setContentsList, which stores it and asks for a
 * full rebind. onCreateViewHolder inflates a row, the ViewHolder looks its views up once, and
 * onBindViewHolder fills them from the LsnModel at that position and sets the card's click
 * listener.
 */
package com.welmenix.lesoni;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

/**
 * Lists one book's lessons. Tapping one opens PagesActivity with the lesson's PDF URL under the
 * "pdf" extra and its nav key under "nav_c".
 */
public class RecContentsAdapter extends RecyclerView.Adapter<RecContentsAdapter.ViewHolder>
{
    /**
     * Holds the caller's own list, so setContentsList must run before the RecyclerView asks for
     * the count, and later edits to that list show only after another notify call.
     */
    private ArrayList<LsnModel> contentsList;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout's params apply.
        View view=LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rec_contents_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        LsnModel lesson=contentsList.get(position);
        holder.title.setText(lesson.getTitle());
        holder.titleNo.setText(lesson.getTitleNo());
        holder.pageNo.setText(lesson.getPageNo());
        holder.date.setText(lesson.getDate());

        // A new listener is set on every bind and replaces the one from the row's earlier lesson,
        // so a recycled card opens the lesson it now shows.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(),PagesActivity.class)
                        .putExtra("pdf",lesson.getPdf())
                        .putExtra("nav_c",lesson.getNav()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return contentsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView title;
        TextView titleNo;
        TextView pageNo;
        TextView date;
        MaterialCardView cardView;

        /**
         * Each view is found once per holder, so binding a recycled row does no lookups.
         */
        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);

            title=itemView.findViewById(R.id.title_recy);
            titleNo=itemView.findViewById(R.id.title_no_recy);
            pageNo=itemView.findViewById(R.id.page_no_recy);
            date=itemView.findViewById(R.id.date_recy);
            cardView=itemView.findViewById(R.id.cardView_recy_content);
        }
    }
    public void setContentsList(ArrayList<LsnModel> contentsList)
    {
        this.contentsList=contentsList;
        // Every visible row is rebound, as the method knows nothing finer about what changed.
        notifyDataSetChanged();
    }
}
